/*
 * Pairs one line of how-to-earn text with an int image identifier, both stored and returned
 * unchanged.
 */
package app.com.Flipmoney.models;

public class HowToEarnModel {
    String txtHowToEarn;

    public String getTxtHowToEarn() {
        return txtHowToEarn;
    }

    public void setTxtHowToEarn(String txtHowToEarn) {
        this.txtHowToEarn = txtHowToEarn;
    }

    public int getHowToEarnImage() {
        return HowToEarnImage;
    }

    public void setHowToEarnImage(int howToEarnImage) {
        HowToEarnImage = howToEarnImage;
    }

    /**
     * Stays 0 until setHowToEarnImage is called.
     */
    int HowToEarnImage;
}
