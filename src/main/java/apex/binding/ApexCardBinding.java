/*
 * Gives typed access to the views of the card layout, so callers skip repeated ID lookups. inflate
 * creates the layout and passes the new root to bind. bind finds six required children by ID,
 * casts the root to a card view, and returns one immutable holder. If any child is absent, bind
 * throws a NullPointerException naming that ID. Callers read the root through getRoot and the
 * children through the public final fields.
 */
package apex.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.solberia.apex.AppResources;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;

public final class ApexCardBinding implements ViewBinding {
  @NonNull
  private final MaterialCardView rootView;

  @NonNull
  public final MaterialButton actionButton;

  @NonNull
  public final LinearLayout actions;

  @NonNull
  public final LinearLayout content;

  @NonNull
  public final ImageView image;

  @NonNull
  public final TextView text;

  @NonNull
  public final TextView title;

  /**
   * Refers to the same object that getRoot returns, reached under a second name.
   */
  @NonNull
  public final MaterialCardView cardView;

  private ApexCardBinding(@NonNull MaterialCardView rootView,
      @NonNull MaterialButton actionButton, @NonNull LinearLayout actions,
      @NonNull LinearLayout content, @NonNull ImageView image, @NonNull TextView text,
      @NonNull TextView title, @NonNull MaterialCardView cardView) {
    this.rootView = rootView;
    this.actionButton = actionButton;
    this.actions = actions;
    this.content = content;
    this.image = image;
    this.text = text;
    this.title = title;
    this.cardView = cardView;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ApexCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the inflater build layout params suited to
    // parent without adding the view, which happens by hand below.
    View root = inflater.inflate(AppResources.layout.apex_card, parent, false);
    // When attachToParent is true, parent must be non-null, since addView is called on it without
    // a check.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ApexCardBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view ID, reported if that view is missing.
    int id;
    // Each lookup sets id before searching, so breaking out leaves id holding the ID that was not
    // found. Lookups run in a fixed order and only the first missing view is reported: if both
    // image and title are absent, the message names the image ID.
    missingId: {
      id = AppResources.id.apex_card_action;
      MaterialButton actionButton = ViewBindings.findChildViewById(rootView, id);
      if (actionButton == null) {
        break missingId;
      }

      id = AppResources.id.apex_card_actions;
      LinearLayout actions = ViewBindings.findChildViewById(rootView, id);
      if (actions == null) {
        break missingId;
      }

      id = AppResources.id.apex_card_content;
      LinearLayout content = ViewBindings.findChildViewById(rootView, id);
      if (content == null) {
        break missingId;
      }

      id = AppResources.id.apex_card_image;
      ImageView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      id = AppResources.id.apex_card_text;
      TextView text = ViewBindings.findChildViewById(rootView, id);
      if (text == null) {
        break missingId;
      }

      id = AppResources.id.apex_card_title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // rootView must itself be a MaterialCardView; any other root throws ClassCastException here
      // instead of the missing-view exception.
      MaterialCardView cardView = (MaterialCardView) rootView;

      return new ApexCardBinding((MaterialCardView) rootView, actionButton, actions, content, image,
          text, title, cardView);
    }
    // Reached only through a break; getResourceName turns the numeric ID into its
    // package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
