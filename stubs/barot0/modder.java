// Stand-in for the code protector's runtime (barot0.modder), which cannot be had.
// It registers nothing: the protected classes' native bodies are not supplied here.
package barot0;

public final class modder {
    private modder() {
    }

    public static void registerNativesForClass(int index, Class<?> clazz) {
    }
}
