package net.p4p.arms.engine.firebase.repository;

import android.content.Context;
import android.net.Uri;

import com.google.firebase.auth.FirebaseUser;
import com.link184.respiration.repository.GeneralRepository;
import com.link184.respiration.subscribers.SubscriberFirebase;

import io.reactivex.Notification;
import io.reactivex.Observable;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

import net.p4p.arms.CategoryApp;
import net.p4p.arms.engine.firebase.models.user.User;

/**
 * The signed-in user's profile, and the images that go with it.
 */
public class UserRepository extends GeneralRepository<User> {

    public UserRepository() {
        super(User.class);
    }

    /**
     * Keeps a copy of the image under the signed-in user's folder in the app's files and answers
     * its Uri; fails when nobody is signed in or the image cannot be read.
     */
    public void uploadImage(String name, Uri image, SubscriberFirebase<Uri> subscriber) {
        Observable.fromCallable(() -> storeImage(name, image))
                .map(Notification::createOnNext)
                .onErrorReturn(Notification::createOnError)
                .subscribe(subscriber);
    }

    /**
     * The Uri of an image uploaded for the signed-in user, or null when there is no such image or
     * nobody is signed in.
     */
    public Uri getImageUri(String name) {
        FirebaseUser user = getFirebaseAuth().getCurrentUser();
        if (user == null || name == null) {
            return null;
        }
        File stored = imageFile(user, name);
        return stored.exists() ? Uri.fromFile(stored) : null;
    }

    private File imageFile(FirebaseUser user, String name) {
        return new File(new File(new File(CategoryApp.baseContext.getFilesDir(), "users"), user.getUid()), name);
    }

    private Uri storeImage(String name, Uri image) throws Exception {
        FirebaseUser user = getFirebaseAuth().getCurrentUser();
        if (user == null) {
            throw new IllegalStateException("No signed-in user to upload an image for");
        }
        Context context = CategoryApp.baseContext;
        File stored = imageFile(user, name);
        stored.getParentFile().mkdirs();
        try (InputStream in = context.getContentResolver().openInputStream(image);
             OutputStream out = new FileOutputStream(stored)) {
            byte[] buffer = new byte[8192];
            for (int read = in.read(buffer); read != -1; read = in.read(buffer)) {
                out.write(buffer, 0, read);
            }
        }
        return Uri.fromFile(stored);
    }
}
