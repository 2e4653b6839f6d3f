/*
 * On attach, subscribes to the user repository and sends each user it delivers, together with the
 * Uri of that user's profile image, to the view.
 */
package net.p4p.arms.main.profile.authentication.user;

import com.link184.respiration.subscribers.SubscriberFirebase;

import io.reactivex.disposables.CompositeDisposable;

import net.p4p.arms.engine.firebase.models.user.User;
import net.p4p.arms.engine.firebase.repository.UserRepository;
import net.p4p.arms.main.profile.ProfilePresenter;

/**
 * Shows the stored user.
 */
public class UserPresenter extends ProfilePresenter<UserView> {

    public UserPresenter(UserView view) {
        super(view);
    }

    @Override
    protected void attachView(CompositeDisposable compositeDisposable) {
        final UserRepository userRepository = context.getFirebaseHelper().getUserRepository();
        final SubscriberFirebase<User> userSubscriber = new SubscriberFirebase<User>() {
            @Override
            public void onSuccess(User user) {
                // The image Uri is looked up again from the user's stored image name for each
                // delivery.
                view.showUser(user, userRepository.getImageUri(user.getProfileImageName()));
            }
        };
        // Added to the composite before subscribing, so it is disposed together with the rest of
        // the attach subscriptions.
        compositeDisposable.add(userSubscriber);
        userRepository.subscribe(userSubscriber);
    }
}
