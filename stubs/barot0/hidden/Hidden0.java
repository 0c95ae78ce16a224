// Stand-in for the code protector's hidden-init runtime (barot0.hidden.Hidden0), which cannot be had.
// Each method is a no-op: it decodes nothing and sets no field.
package barot0.hidden;

public final class Hidden0 {
    private Hidden0() {
    }

    public static void special_clinit_149_330(Class<?> clazz) {
    }

    public static void special_clinit_150_120(Class<?> clazz) {
    }

    public static void special_clinit_151_260(Class<?> clazz) {
    }

    public static void special_clinit_152_110(Class<?> clazz) {
    }

    public static void special_clinit_153_240(Class<?> clazz) {
    }

    public static void special_clinit_154_160(Class<?> clazz) {
    }

    public static void special_clinit_155_260(Class<?> clazz) {
    }

    public static void special_clinit_156_440(Class<?> clazz) {
    }

    public static void special_clinit_157_50(Class<?> clazz) {
    }

    public static void special_clinit_158_00(Class<?> clazz) {
    }

    public static void special_clinit_159_50(Class<?> clazz) {
    }

    public static void special_clinit_185_460(Class<?> clazz) {
    }

    public static void special_clinit_186_200(Class<?> clazz) {
    }

    public static void special_clinit_187_140(Class<?> clazz) {
    }

    public static void special_clinit_188_390(Class<?> clazz) {
    }

    public static void special_clinit_189_200(Class<?> clazz) {
    }

    public static void special_clinit_190_100(Class<?> clazz) {
    }

    public static void special_clinit_192_50(Class<?> clazz) {
    }

    public static void special_clinit_193_00(Class<?> clazz) {
    }

    public static void special_clinit_195_90(Class<?> clazz) {
    }

    public static void special_clinit_196_110(Class<?> clazz) {
    }

    public static void special_clinit_197_210(Class<?> clazz) {
    }

    public static void special_clinit_199_50(Class<?> clazz) {
    }

    public static void special_clinit_200_00(Class<?> clazz) {
    }
}
