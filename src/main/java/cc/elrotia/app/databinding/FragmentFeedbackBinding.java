/*
 * Gives typed access to the views of the fragment_feedback layout: two EditText inputs, several
 * text views, two containers, an image and a toolbar. Control goes from either inflate overload
 * into bind, or straight into bind for a tree inflated elsewhere. bind resolves twelve IDs in a
 * set order and builds the binding only if all of them are present; otherwise it throws with the
 * name of the first missing ID. Fields are public and final, filled once by the private
 * constructor.
 */
package cc.elrotia.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cc.elrotia.R;

public final class FragmentFeedbackBinding implements ViewBinding {
  /**
   * Root of the bound tree. It is exposed only through getRoot, and bind has already checked that
   * it is a ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Both EditText fields let callers read and set the user's text directly. Once the binding
   * exists, neither is null.
   */
  @NonNull
  public final EditText editUserEmail;

  @NonNull
  public final EditText editUserQuestion;

  @NonNull
  public final ImageView imgFeedback;

  @NonNull
  public final ConstraintLayout layoutSubmitContainer;

  @NonNull
  public final ConstraintLayout questionTitle;

  /**
   * submitBtn is a TextView, so callers attach click handling through the general View API.
   */
  @NonNull
  public final TextView submitBtn;

  @NonNull
  public final TextView textFeedbackDesc;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final TextView tvEmailContent;

  @NonNull
  public final TextView tvEmailTitle;

  @NonNull
  public final TextView tvFeedbackCount;

  @NonNull
  public final TextView tvQuestionContent;

  /**
   * Only bind calls this, after every lookup has succeeded, so every argument is guaranteed
   * non-null.
   */
  private FragmentFeedbackBinding(@NonNull ConstraintLayout rootView,
      @NonNull EditText editUserEmail, @NonNull EditText editUserQuestion,
      @NonNull ImageView imgFeedback, @NonNull ConstraintLayout layoutSubmitContainer,
      @NonNull ConstraintLayout questionTitle, @NonNull TextView submitBtn,
      @NonNull TextView textFeedbackDesc, @NonNull Toolbar toolbar,
      @NonNull TextView tvEmailContent, @NonNull TextView tvEmailTitle,
      @NonNull TextView tvFeedbackCount, @NonNull TextView tvQuestionContent) {
    this.rootView = rootView;
    this.editUserEmail = editUserEmail;
    this.editUserQuestion = editUserQuestion;
    this.imgFeedback = imgFeedback;
    this.layoutSubmitContainer = layoutSubmitContainer;
    this.questionTitle = questionTitle;
    this.submitBtn = submitBtn;
    this.textFeedbackDesc = textFeedbackDesc;
    this.toolbar = toolbar;
    this.tvEmailContent = tvEmailContent;
    this.tvEmailTitle = tvEmailTitle;
    this.tvFeedbackCount = tvFeedbackCount;
    this.tvQuestionContent = tvQuestionContent;
  }

  /**
   * Returns the same root instance on every call, and it is the view that bind was given.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Uses a null parent and no attaching, so the root's declared layout parameters are not applied
   * to any container.
   */
  @NonNull
  public static FragmentFeedbackBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentFeedbackBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches here. The manual addView below decides attachment, so the return
    // value is always the layout's own root.
    View root = inflater.inflate(R.layout.fragment_feedback, parent, false);
    // With attachToParent true, parent must be non-null or addView throws.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Checks that the tree holds all twelve required views and wraps them. A missing view ends in an
   * exception, not in a partly filled binding.
   */
  @NonNull
  public static FragmentFeedbackBinding bind(@NonNull View rootView) {
    // Break out on the first missing view and report its ID.
    int id;
    // Each lookup first stores its ID in id, so a break reports the one that failed. Example: if
    // the layout lacks submit_btn, the five earlier lookups succeed, id is R.id.submit_btn at the
    // break, and no later ID is searched.
    missingId: {
      id = R.id.edit_user_email;
      EditText editUserEmail = ViewBindings.findChildViewById(rootView, id);
      if (editUserEmail == null) {
        break missingId;
      }

      id = R.id.edit_user_question;
      EditText editUserQuestion = ViewBindings.findChildViewById(rootView, id);
      if (editUserQuestion == null) {
        break missingId;
      }

      id = R.id.img_feedback;
      ImageView imgFeedback = ViewBindings.findChildViewById(rootView, id);
      if (imgFeedback == null) {
        break missingId;
      }

      id = R.id.layout_submit_container;
      ConstraintLayout layoutSubmitContainer = ViewBindings.findChildViewById(rootView, id);
      if (layoutSubmitContainer == null) {
        break missingId;
      }

      id = R.id.question_title;
      ConstraintLayout questionTitle = ViewBindings.findChildViewById(rootView, id);
      if (questionTitle == null) {
        break missingId;
      }

      id = R.id.submit_btn;
      TextView submitBtn = ViewBindings.findChildViewById(rootView, id);
      if (submitBtn == null) {
        break missingId;
      }

      id = R.id.text_feedback_desc;
      TextView textFeedbackDesc = ViewBindings.findChildViewById(rootView, id);
      if (textFeedbackDesc == null) {
        break missingId;
      }

      // The field is the AndroidX appcompat Toolbar. A view with this ID that is not that class
      // would fail at this assignment with a ClassCastException, not with the missing-view error.
      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.tv_email_content;
      TextView tvEmailContent = ViewBindings.findChildViewById(rootView, id);
      if (tvEmailContent == null) {
        break missingId;
      }

      id = R.id.tv_email_title;
      TextView tvEmailTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvEmailTitle == null) {
        break missingId;
      }

      id = R.id.tv_feedback_count;
      TextView tvFeedbackCount = ViewBindings.findChildViewById(rootView, id);
      if (tvFeedbackCount == null) {
        break missingId;
      }

      id = R.id.tv_question_content;
      TextView tvQuestionContent = ViewBindings.findChildViewById(rootView, id);
      if (tvQuestionContent == null) {
        break missingId;
      }

      // Runs only after all twelve lookups succeed. The cast requires the root to be a
      // ConstraintLayout.
      return new FragmentFeedbackBinding((ConstraintLayout) rootView, editUserEmail,
          editUserQuestion, imgFeedback, layoutSubmitContainer, questionTitle, submitBtn,
          textFeedbackDesc, toolbar, tvEmailContent, tvEmailTitle, tvFeedbackCount,
          tvQuestionContent);
    }
    // Converts the failing numeric ID into its package:type/entry resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
