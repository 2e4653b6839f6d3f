package net.p4p.arms.engine.firebase.models.user;

import org.json.JSONObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * The user's profile as stored in the user's Firebase node.
 */
public class User {

    private String firstName;
    private String lastName;
    private String email;
    private Gender gender = Gender.NOT_SET;
    // Birth date in ms since the epoch; 0 when unknown.
    private long birthday;
    private float weight;
    private float height;
    private String profileImageName;

    public User() {
    }

    public User(String firstName, String lastName) {
        this.firstName = firstName;
        this.lastName = lastName;
    }

    /**
     * Takes the fields of the Facebook "me" request (first_name, last_name, email, gender,
     * birthday as MM/dd/yyyy); fields that are absent or unreadable are left as they were.
     */
    public void initWithFacebook(JSONObject profile) {
        firstName = profile.optString("first_name", firstName);
        lastName = profile.optString("last_name", lastName);
        email = profile.optString("email", email);
        String facebookGender = profile.optString("gender");
        if ("male".equals(facebookGender)) {
            gender = Gender.MALE;
        } else if ("female".equals(facebookGender)) {
            gender = Gender.FEMALE;
        }
        String facebookBirthday = profile.optString("birthday");
        try {
            SimpleDateFormat format = new SimpleDateFormat("MM/dd/yyyy", Locale.US);
            format.setLenient(false);
            birthday = format.parse(facebookBirthday).getTime();
        } catch (ParseException e) {
            // Facebook gives the year or the day alone when the user hides the rest.
        }
    }

    public void setProfileImageName(String profileImageName) {
        this.profileImageName = profileImageName;
    }

    public String getProfileImageName() {
        return profileImageName;
    }

    public String getFirstName() {
        return firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public float getWeight() {
        return weight;
    }

    public float getHeight() {
        return height;
    }

    /** Full years since the birthday; 0 when the birthday is unknown. */
    public int getAge() {
        if (birthday == 0) {
            return 0;
        }
        Calendar born = Calendar.getInstance();
        born.setTimeInMillis(birthday);
        Calendar today = Calendar.getInstance();
        int age = today.get(Calendar.YEAR) - born.get(Calendar.YEAR);
        if (today.get(Calendar.MONTH) < born.get(Calendar.MONTH)
                || (today.get(Calendar.MONTH) == born.get(Calendar.MONTH)
                && today.get(Calendar.DAY_OF_MONTH) < born.get(Calendar.DAY_OF_MONTH))) {
            age--;
        }
        return age;
    }

    public Gender getGender() {
        return gender;
    }
}
