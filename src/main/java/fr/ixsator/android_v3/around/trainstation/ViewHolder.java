package fr.ixsator.android_v3.around.trainstation;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * Views of one station board row, kept as the row's tag.
 */
class ViewHolder {
	TextView directionView;
	TextView hourView;
	TextView trainNumberView;
	TextView delayedView;
	ImageView iconView;
	TextView vehicleTypeView;
	TextView pathNumberView;
	TextView pathNumberTitleView;
}
