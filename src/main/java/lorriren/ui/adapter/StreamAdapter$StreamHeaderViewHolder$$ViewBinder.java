/*
 * Connects a stream header holder's annotated fields and click handlers to the views in its source
 * layout. bind looks up each id through the finder, casts it to the field's type and stores it on
 * the target. Two ids also get click listeners that call the holder's handler methods. unbind
 * nulls the same fields, but the listeners set in bind stay attached to their views.
 */
package lorriren.ui.adapter;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import tc.lorriren.R;

public class StreamAdapter$StreamHeaderViewHolder$$ViewBinder<T extends StreamAdapter.StreamHeaderViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView raises an error naming the described field when the id is missing from the
    // source, so every view here must exist in the layout; castView then checks the view against
    // the field's type.
    target.shareGuide = finder.castView((View) finder.findRequiredView(source, R.id.share_guide, "field 'shareGuide'"), R.id.share_guide, "field 'shareGuide'");
    // One lookup serves both the field and the click handler, so its description names both.
    view = finder.findRequiredView(source, R.id.ll_portraits, "field 'llPortraits' and method 'onLlPortraitsClicked'");
    target.llPortraits = finder.castView(view, R.id.ll_portraits, "field 'llPortraits'");
    // DebouncingOnClickListener drops clicks that follow each other too quickly, so rapid taps run
    // the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onLlPortraitsClicked();
      }
    });
    target.faceShowLayout = finder.castView((View) finder.findRequiredView(source, R.id.has_people_face, "field 'faceShowLayout'"), R.id.has_people_face, "field 'faceShowLayout'");
    target.noFace = finder.castView((View) finder.findRequiredView(source, R.id.no_people_face, "field 'noFace'"), R.id.no_people_face, "field 'noFace'");
    // No cast is needed here because the field is declared as a plain View.
    target.localStateLayout = finder.findRequiredView(source, R.id.local_state_layout, "field 'localStateLayout'");
    target.localStateTextView = finder.castView((View) finder.findRequiredView(source, R.id.state_content, "field 'localStateTextView'"), R.id.state_content, "field 'localStateTextView'");
    target.face1Wrap = finder.castView((View) finder.findRequiredView(source, R.id.people_face_1_wrap, "field 'face1Wrap'"), R.id.people_face_1_wrap, "field 'face1Wrap'");
    target.face2Wrap = finder.castView((View) finder.findRequiredView(source, R.id.people_face_2_wrap, "field 'face2Wrap'"), R.id.people_face_2_wrap, "field 'face2Wrap'");
    target.face3Wrap = finder.castView((View) finder.findRequiredView(source, R.id.people_face_3_wrap, "field 'face3Wrap'"), R.id.people_face_3_wrap, "field 'face3Wrap'");
    target.face1 = finder.castView((View) finder.findRequiredView(source, R.id.people_face_1, "field 'face1'"), R.id.people_face_1, "field 'face1'");
    target.face2 = finder.castView((View) finder.findRequiredView(source, R.id.people_face_2, "field 'face2'"), R.id.people_face_2, "field 'face2'");
    target.face3 = finder.castView((View) finder.findRequiredView(source, R.id.people_face_3, "field 'face3'"), R.id.people_face_3, "field 'face3'");
    target.close = finder.castView((View) finder.findRequiredView(source, R.id.close, "field 'close'"), R.id.close, "field 'close'");
    // iv_add is looked up only for its click handler; the holder has no field for it, so unbind
    // has nothing to clear for this id.
    view = finder.findRequiredView(source, R.id.iv_add, "method 'onIvAddClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onIvAddClicked();
      }
    });
  }

  @Override
  public void unbind(T target) {
    target.shareGuide = null;
    target.llPortraits = null;
    target.faceShowLayout = null;
    target.noFace = null;
    target.localStateLayout = null;
    target.localStateTextView = null;
    target.face1Wrap = null;
    target.face2Wrap = null;
    target.face3Wrap = null;
    target.face1 = null;
    target.face2 = null;
    target.face3 = null;
    target.close = null;
  }
}
