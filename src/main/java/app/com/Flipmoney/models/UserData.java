/*
 * Plain mutable holder of one user's profile, credentials, referral codes and wallet balance, read
 * and written only through its getters and setters.
 */
package app.com.Flipmoney.models;

/**
 * The user's record under UserData in the database; each getter's name gives its key there,
 * the same as the Constants values.
 */
public class UserData {
    String userName;
    String country;
    String countryCode;
    String email;
    String mobileNumber;
    /**
     * Holds the stored form produced by Utility.hashPassword, or plain text in older records, both
     * of which Utility.isPasswordMatch accepts.
     */
    String password;
    /**
     * The referral code the user entered at sign-up, that is, the referring user's own code; it
     * may be empty.
     */
    String referCode;
    /**
     * This user's own code, which others enter as their referCode.
     */
    String userRefereCode;
    /**
     * Referrers see ten percent of this in their refer list, so a wallet of 10 shows as 1.0.
     */
    float wallet;

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getMobileNumber() {
        return mobileNumber;
    }

    public void setMobileNumber(String mobileNumber) {
        this.mobileNumber = mobileNumber;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getReferCode() {
        return referCode;
    }

    public void setReferCode(String referCode) {
        this.referCode = referCode;
    }

    public String getUserRefereCode() {
        return userRefereCode;
    }

    public void setUserRefereCode(String userRefereCode) {
        this.userRefereCode = userRefereCode;
    }

    public float getWallet() {
        return wallet;
    }

    public void setWallet(float wallet) {
        this.wallet = wallet;
    }
}
