/*
 * Handles the picker's confirm button. It copies the shared selected-path set into a list and puts
 * it in an intent with the fragment's classId, ctype and topicid. When isNew is 0 it opens
 * DisbNewsActivity with that intent; otherwise it hands the intent back to the calling activity
 * with RESULT_PICS_OK_CODE and finishes it.
 */
package com.braletia.app.fragment.util;

import android.content.Intent;
import android.view.View;

import com.braletia.app.activity.util.DisbNewsActivity;
import com.braletia.app.tools.AndroidUtils;
import com.braletia.third.photo.PhotoAdapter;

import java.util.ArrayList;

class ConfirmClickListener implements View.OnClickListener
{
	final PhotoFragment owner;

	ConfirmClickListener(PhotoFragment photoFragment)
	{
		this.owner = photoFragment;
	}

	@Override
	public void onClick(View v)
	{
		Intent result = new Intent();
		ArrayList<String> selectedArrayList = new ArrayList<String>();
		if (PhotoAdapter.selectedPaths != null)
		{
			selectedArrayList.addAll(PhotoAdapter.selectedPaths);
		}
		
		if (PhotoAdapter.selectedPaths.size() > 0)
		{
			// The picture list extra is only added when at least one path is selected, so a
			// receiver can find RESULT_PICS_ARRAY absent.
			result.putExtra(PhotoFragment.RESULT_PICS_ARRAY,
					selectedArrayList);
		}
		result.putExtra("classId", owner.classId);
		result.putExtra("ctype", owner.ctype);
		result.putExtra("topicid", owner.topicId);

		if (owner.isNew == 0)
		{
			AndroidUtils.startActivityWithIntent( owner
					.getActivity(), DisbNewsActivity.class, result,1, 0);
		} else
		{
			owner.getActivity().setResult(
					PhotoFragment.RESULT_PICS_OK_CODE, result);
			owner.getActivity().finish();
		}
	}
}
