/*
 * A dialog-style preference whose row shows an icon beside the standard preference view, and which
 * opens a URI on click when a url attribute is given. The two-argument constructor reads icon and
 * url from XML with no namespace. onCreateView builds the row and loads the icon resource,
 * onBindView then puts the current Icon into the image view, and setIcon triggers a rebind through
 * notifyChanged.
 */
package com.ralnevex;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.preference.DialogPreference;
import android.preference.Preference;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

public class IconPreferenceScreen extends DialogPreference implements Preference.OnPreferenceClickListener {
	private Drawable Icon;
	/**
	 * -1 means no icon resource was given.
	 */
	int iconRes = -1;
	Context mContext;
	ImageView mImageView;
	String URL;

	public IconPreferenceScreen(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		iconRes = attrs.getAttributeResourceValue(null, "icon", iconRes);
		URL = attrs.getAttributeValue(null, "url");
	}

	/**
	 * This constructor reads no attributes, so iconRes stays -1 and URL stays null. The result is
	 * no XML icon and no click handling.
	 */
	public IconPreferenceScreen(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	    mContext = context;
	}

	/**
	 * The empty override replaces DialogPreference's own click handling, so no dialog opens.
	 */
	@Override
	public void onClick() {
	}

	@Override
	public View onCreateView(ViewGroup parent) {
		View org_layout;
		org_layout = super.onCreateView(parent);
		LinearLayout layout = new LinearLayout(mContext);
		layout.setGravity(Gravity.CENTER);
		mImageView = new ImageView(mContext);
		// The 60×60 size and the margins are raw pixels, not dp.
		LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(60, 60);
		p.setMargins(10, 10, 0, 10);
		layout.addView(mImageView, p);
		layout.addView(org_layout, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		if(iconRes != -1){
			Icon = mContext.getResources().getDrawable(iconRes);
		}
		if(URL != null){
			// The click listener is registered only when a URL is present.
			this.setOnPreferenceClickListener(this);
		}
		
		return layout;
	}

	@Override
	public void onBindView(View view) {
		super.onBindView(view);
		if (mImageView != null && Icon != null) {
			mImageView.setImageDrawable(Icon);
		}
	}
	
	@Override
	public boolean onPreferenceClick(Preference preference) {
		if(URL == null){
			return false;
		} else {
			Uri uri = Uri.parse(URL);
			Intent it = new Intent(Intent.ACTION_VIEW, uri);
			mContext.startActivity(it);
			return true;
		}
	}
	
	@Override
	public void setIcon(int res) {
		this.Icon = mContext.getResources().getDrawable(res);
		notifyChanged();
	}
	
	@Override
	public void setIcon(Drawable ico) {
		// Assigns the icon and notifies only when the drawable actually differs, which avoids a
		// needless rebind.
		if ((ico == null && this.Icon != null) || (ico != null && !ico.equals(this.Icon))) {
			this.Icon = ico;
			notifyChanged();
		}
	}

	@Override
	public Drawable getIcon() {
		return this.Icon;
	}
}
