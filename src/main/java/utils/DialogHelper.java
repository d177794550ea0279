package utils;

/** Held by UserInfoActivity; its dialogs are closed through AppUtils.dismissLoadingDialog. */
public class DialogHelper {
}
