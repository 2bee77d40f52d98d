/*
 * Lets a Hilt component inject dependencies into an AddToPlaylistBottomSheetDialogFragment.
 */
package cc.elrotia.app.ui.player;

public interface AddToPlaylistBottomSheetDialogFragment_GeneratedInjector {
  void injectAddToPlaylistBottomSheetDialogFragment(
      AddToPlaylistBottomSheetDialogFragment unusedActivity);
}
