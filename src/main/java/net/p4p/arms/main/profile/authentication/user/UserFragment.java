/*
 * The user page: the presenter's subscription pushes each stored user to showUser, which fills the
 * name, e-mail and photo views. logout signs out of Facebook and then Firebase.
 */
package net.p4p.arms.main.profile.authentication.user;

import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import net.p4p.arms.R;
import net.p4p.arms.engine.firebase.FirebaseHelper;
import net.p4p.arms.engine.firebase.models.user.User;
import net.p4p.arms.engine.firebase.utils.FacebookAccountHelper;
import net.p4p.arms.main.profile.authentication.AuthenticationFragment;

/**
 * The user page: name, e-mail and photo of the signed-in user; the toolbar's action logs out.
 */
public class UserFragment extends AuthenticationFragment<UserPresenter> implements UserView {

    @Override
    protected UserPresenter initPresenter() {
        return new UserPresenter(this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_user, container, false);
    }

    @Override
    public void showUser(User user, Uri photo) {
        // Expects the view to exist. A null photo Uri clears the image; otherwise the file at the
        // Uri's path is decoded, and an unreadable file gives a null bitmap.
        final View view = getView();
        // Missing names become empty strings and the result is trimmed, so first name Sam with no
        // last name shows Sam, and with neither name the field is empty.
        final String name = (user.getFirstName() == null ? "" : user.getFirstName()) + " "
                + (user.getLastName() == null ? "" : user.getLastName());
        ((TextView) view.findViewById(R.id.userName)).setText(name.trim());
        ((TextView) view.findViewById(R.id.userEmail)).setText(user.getEmail());
        ((ImageView) view.findViewById(R.id.userPhoto)).setImageBitmap(photo == null ? null : BitmapFactory.decodeFile(photo.getPath()));
    }

    /**
     * Signs out of Firebase and Facebook, whichever page instance it is called on; the profile then
     * shows the sign-in page.
     */
    public void logout() {
        // Only static helpers are used, so no state of this page is needed to log out.
        FacebookAccountHelper.kill();
        FirebaseHelper.INSTANCE.getUserRepository().getFirebaseAuth().signOut();
    }
}
