// Stand-in for the instance-creator look-up of Gson's ConstructorConstructor. This app registers
// no instance creators, so the looked-up value is only read.
package checks;

public final class ValueChecks {
    public static void verify(Object instanceCreator) {
    }
}
