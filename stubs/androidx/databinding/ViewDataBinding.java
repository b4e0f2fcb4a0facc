/*
 * Stand-in for androidx.databinding's runtime, which no registry serves: the binding base class
 * with setLifecycleOwner, no more.
 */
package androidx.databinding;

import android.view.View;

import androidx.lifecycle.LifecycleOwner;

public abstract class ViewDataBinding {
    private final View mRoot;
    protected LifecycleOwner mLifecycleOwner;

    protected ViewDataBinding(View root) {
        this.mRoot = root;
    }

    public View getRoot() {
        return mRoot;
    }

    /**
     * LiveData bound in the layout is observed through this owner from now on.
     */
    public void setLifecycleOwner(LifecycleOwner lifecycleOwner) {
        mLifecycleOwner = lifecycleOwner;
        executeBindings();
    }

    protected abstract void executeBindings();
}
