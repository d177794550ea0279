package common;

/** Base of the API client classes. */
public abstract class CommonBase {
    protected CommonBase(int value) {
    }
}
