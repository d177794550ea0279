package viewtree;

public abstract class TagKeys {

    // Resource id used as the view tag key for the owner
    public static final int viewTagId;
    static {
        // View.setTag with a key throws unless the key is an application resource id.
        viewTagId = 2131362761;
    }
}
