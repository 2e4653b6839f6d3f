package net.p4p.arms.main.workouts.tabs.personal;

/**
 * Stateless; any input that is not a Throwable fails the cast.
 */
public final class ErrorPrinter implements f.c.a0.e_2 {
    public static final ErrorPrinter INSTANCE = new ErrorPrinter();

    private ErrorPrinter() {
    }

    @Override
    public final void accept(Object object) {
        ((Throwable) object).printStackTrace();
    }
}
