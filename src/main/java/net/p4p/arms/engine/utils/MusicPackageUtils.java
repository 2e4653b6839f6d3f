package net.p4p.arms.engine.utils;

import java.util.ArrayList;
import java.util.List;

import net.p4p.api.realm.models.music.MusicItem;
import net.p4p.api.realm.models.music.MusicPackage;
import net.p4p.arms.engine.realm.utils.LocalMediaManager;

public class MusicPackageUtils {

    /**
     * URLs of the package's tracks (rest, misc, then the regular ones) that are not downloaded yet;
     * a track without a URL is skipped.
     */
    public static List<String> allURLsForMissingFiles(MusicPackage musicPackage) {
        List<MusicItem> items = new ArrayList<>();
        items.add(musicPackage.getRestitem());
        items.add(musicPackage.getMiscItem());
        if (musicPackage.getMusicitems() != null) {
            items.addAll(musicPackage.getMusicitems());
        }

        List<String> missingFiles = new ArrayList<>();
        for (MusicItem item : items) {
            if (item != null && item.getUrl() != null && !LocalMediaManager.isFileAtUrlDownloaded(item.getUrl())
                    && !missingFiles.contains(item.getUrl())) {
                missingFiles.add(item.getUrl());
            }
        }
        return missingFiles;
    }
}
