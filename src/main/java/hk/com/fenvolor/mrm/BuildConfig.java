package hk.com.fenvolor.mrm;

public final class BuildConfig {
    public final static boolean DEBUG = false;
    public final static String APPLICATION_ID = "hk.com.fenvolor.mrm.montrez";
    public final static String BUILD_TYPE = "release";
    public final static String FLAVOR = "montrez";
    public final static int VERSION_CODE = 3;
    public final static String VERSION_NAME = "a1.3.1";
    public final static boolean RANDOM_EMAIL = false;
}
