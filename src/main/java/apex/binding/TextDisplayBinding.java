/*
 * Binds a layout whose root is itself a TextView, so rootView and text refer to the same object
 * and no child lookup is needed.
 */
package apex.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

import com.solberia.apex.R;

public final class TextDisplayBinding implements ViewBinding
{
  private final TextView rootView;

  public final TextView text;

  private TextDisplayBinding(TextView rootView, TextView text) {
    this.rootView = rootView;
    this.text = text;
  }

  @Override
  public TextView getRoot() {
    return rootView;
  }

  public static TextDisplayBinding bind(View rootView) {
    // No lookup call on rootView runs first, and casting null succeeds, so without this check a
    // null root would yield a binding holding nulls.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root of any other type fails here with ClassCastException.
    TextView textView = (TextView) rootView;
    return new TextDisplayBinding(textView, textView);
  }

  public static TextDisplayBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.apex_text_display, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
