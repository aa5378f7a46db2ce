/*
 * Holds the brand settings as plain fields that have getters and no setters, so values only arrive
 * through JSON parsing. The nested Menu and the FormField list are filled the same way, and
 * Navigator reads the main menu to decide which screens replace the task.
 */
package hk.com.fenvolor.mrm.model.Config;

import java.util.List;
import java.util.Map;

/**
 * Brand settings read by Gson from res/raw/config.json; the JSON keys are the field names.
 */
public class Config {
    private String apiUrl;
    private String api;
    private String username;
    private String password;
    private String locale;
    private String flurryId;
    private String mrmPlan;
    private String uuid;
    private String brand;
    private Menu menu;
    private List<Map<String, String>> card;
    private Map<String, String> tc;
    /**
     * FormCreator takes a list of this type and builds one register row per entry, in list order.
     */
    private List<FormField> form;

    public String getApiUrl() {
        return apiUrl;
    }

    public String getApi() {
        return api;
    }

    public String getUsername() {
        return username;
    }

    public String getPassword() {
        return password;
    }

    public String getLocale() {
        return locale;
    }

    public String getFlurryId() {
        return flurryId;
    }

    public String getMrmPlan() {
        return mrmPlan;
    }

    /**
     * Parses mrmPlan as a decimal int on each call, so "2" gives 2. Integer.parseInt throws
     * NumberFormatException when the value is null or not a whole number.
     */
    public int getMrmPlanInteger() {
        return Integer.parseInt(mrmPlan);
    }

    public String getUuid() {
        return uuid;
    }

    public String getBrand() {
        return brand;
    }

    public Menu getMenu() {
        return menu;
    }

    public List<Map<String, String>> getCard() {
        return card;
    }

    public Map<String, String> getTc() {
        return tc;
    }

    public List<FormField> getForm() {
        return form;
    }

    /**
     * Navigation keys: main fills the bottom navigation, more the list on the more screen.
     */
    public static class Menu {
        /**
         * Navigator.transit starts any key listed here on a cleared task.
         */
        private List<String> main;
        private List<String> more;

        public List<String> getMain() {
            return main;
        }

        public List<String> getMore() {
            return more;
        }
    }
}
