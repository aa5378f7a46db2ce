/*
 * Plain holder for one register field, read only through getters. FormCreator uses key as the
 * answer's map key, format to choose date, e-mail or phone handling, and compulsory to reject an
 * empty answer.
 */
package hk.com.fenvolor.mrm.model.Config;

import java.util.List;
import java.util.Map;

/**
 * One field of the register form; label, placeholder and ageoptions are keyed by language
 * ("zh_HK"/"en_US").
 */
public class FormField {
    private String key;
    private String format;
    private boolean compulsory;
    private Map<String, String> label;
    private Map<String, String> placeholder;
    private Map<String, List<String>> ageoptions;

    public String getKey() {
        return key;
    }

    public String getFormat() {
        return format;
    }

    public boolean isCompulsory() {
        return compulsory;
    }

    public Map<String, String> getLabel() {
        return label;
    }

    public Map<String, String> getPlaceholder() {
        return placeholder;
    }

    public Map<String, List<String>> getAgeoptions() {
        return ageoptions;
    }
}
