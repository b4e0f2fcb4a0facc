/*
 * Stand-in for androidx.databinding's runtime, which no registry serves: bind(View), no more.
 */
package androidx.databinding;

import android.view.View;

public class DataBindingUtil {
    /**
     * Makes the binding of the layout the view was inflated from: a root tagged
     * "layout/fragment_home_0" gets the app's databinding.FragmentHomeBinding.
     */
    @SuppressWarnings("unchecked")
    public static <T extends ViewDataBinding> T bind(View root) {
        Object tag = root.getTag();
        if (!(tag instanceof String) || !((String) tag).startsWith("layout/")) {
            throw new IllegalArgumentException("view is not a binding layout root: " + tag);
        }
        String layout = ((String) tag).substring("layout/".length(), ((String) tag).lastIndexOf('_'));
        StringBuilder name = new StringBuilder(root.getContext().getPackageName()).append(".databinding.");
        for (String part : layout.split("_")) {
            name.append(Character.toUpperCase(part.charAt(0))).append(part.substring(1));
        }
        name.append("Binding");
        try {
            return (T) Class.forName(name.toString()).getConstructor(View.class).newInstance(root);
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException("no binding for " + tag, e);
        }
    }
}
