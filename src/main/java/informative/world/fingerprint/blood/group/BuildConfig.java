package informative.world.fingerprint.blood.group;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
