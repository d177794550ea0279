package utils;

/** Held by UserInfoActivity; its dialogs are closed through AppUtils.dismissDialog. */
public class DialogHelper {
}
