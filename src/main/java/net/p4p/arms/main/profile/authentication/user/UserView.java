package net.p4p.arms.main.profile.authentication.user;

import android.net.Uri;

import net.p4p.arms.engine.firebase.models.user.User;
import net.p4p.arms.main.profile.ProfileView;

/**
 * The user page: the signed-in user's profile.
 */
public interface UserView extends ProfileView {

    void showUser(User user, Uri photo);
}
