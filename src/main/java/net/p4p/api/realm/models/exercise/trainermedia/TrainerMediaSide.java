/*
 * Realm-persisted media entry with video and image links and a side type. The side type is stored
 * as an enum ordinal in a long field and converted back through ParserEnum on read.
 */
package net.p4p.api.realm.models.exercise.trainermedia;

import io.realm.RealmModel;
import io.realm.annotations.PrimaryKey;
import io.realm.annotations.RealmClass;

import net.p4p.arms.engine.utils.ParserEnum;

@RealmClass
public class TrainerMediaSide implements RealmModel {

    @PrimaryKey
    String pk;
    String videoUrl;
    String imageUrl;
    /**
     * Holds TrainerMediaSideType.ordinal(), not the enum itself, so reordering the enum constants
     * changes what stored rows mean.
     */
    long sideType;

    public String getPk() {
        return pk;
    }

    public void setPk(String pk) {
        this.pk = pk;
    }

    public String getImageurl() {
        return imageUrl;
    }

    public void setImageurl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getVideourl() {
        return videoUrl;
    }

    public void setVideourl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public TrainerMediaSideType getSidetype() {
        return ParserEnum.parse(TrainerMediaSideType.class, sideType);
    }

    public void setSidetype(TrainerMediaSideType sideType) {
        // A null argument is stored as the ordinal of the first constant, 0, so the field never
        // holds a value outside the enum's range.
        this.sideType = (sideType == null ? TrainerMediaSideType.values()[0] : sideType).ordinal();
    }
}
