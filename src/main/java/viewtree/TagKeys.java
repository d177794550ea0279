package viewtree;

import com.miriria.rudras.R;

public abstract class TagKeys {

    // Resource id used as the view tag key for the owner. View.setTag with a key throws unless the
    // key is an application resource id.
    public static final int viewTagId = R.id.view_tree_owner_tag;
}
