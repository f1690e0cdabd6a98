/*
 * Sets up a two-tab pager of photo and video lists, with tab titles taken from the photos string
 * array.
 */
package com.cn.dq.ipc.ui.fragment;

import com.cn.dq.ipc.R;
import com.cn.dq.ipc.adapter.ViewPageFragmentAdapter;
import com.cn.dq.ipc.base.BaseViewPagerFragment;

public class CameraPhotoFragment extends BaseViewPagerFragment {


	@Override
	protected void onSetupTabAdapter(ViewPageFragmentAdapter adapter) {

		// Indexes 0 and 1 are read, so the array needs at least two entries.
		String[] arr_title = getResources().getStringArray(R.array.photos);

		adapter.addTab(arr_title[0], "photo", PhotoFragment.class, null);
		adapter.addTab(arr_title[1], "video", VideoFragment.class, null);
	}

}
