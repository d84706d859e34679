package app.com.Flipmoney.models;

public class NavDrawerItem {
    String title;
    String icon;

    public NavDrawerItem(String title, String icon) {
        this.title = title;
        this.icon = icon;
    }

    public String getTitle() {
        return title;
    }

    /**
     * The Font Awesome glyph drawn in the row's icon button.
     */
    public String getIcon() {
        return icon;
    }
}
