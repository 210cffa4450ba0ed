package yuku.ambilwarna;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.SeekBar;

/**
 * Stand-in for the AmbilWarna colour picker dialog, under the minified name that the app calls
 * (the library is not served where this builds): a swatch of the colour and one slider for each of
 * red, green and blue. OK hands the chosen colour to onOk, Cancel and Back call onCancel.
 */
public class a {

	public interface g {
		void onOk(a dialog, int color);

		void onCancel(a dialog);
	}

	private final AlertDialog dialog;
	private int color;

	public a(Context context, int color, final g listener) {
		this.color = 0xFF000000 | color;
		final View swatch = new View(context);
		swatch.setBackgroundColor(this.color);
		LinearLayout layout = new LinearLayout(context);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.addView(swatch, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 120));
		for (final int shift : new int[] { 16, 8, 0 }) {
			SeekBar channel = new SeekBar(context);
			channel.setMax(255);
			channel.setProgress((this.color >> shift) & 0xFF);
			channel.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
				@Override
				public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
					a.this.color = (a.this.color & ~(0xFF << shift)) | (progress << shift);
					swatch.setBackgroundColor(a.this.color);
				}

				@Override
				public void onStartTrackingTouch(SeekBar seekBar) {
				}

				@Override
				public void onStopTrackingTouch(SeekBar seekBar) {
				}
			});
			layout.addView(channel);
		}
		dialog = new AlertDialog.Builder(context).setView(layout)
				.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface d, int which) {
						listener.onOk(a.this, a.this.color);
					}
				}).setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface d, int which) {
						listener.onCancel(a.this);
					}
				}).setOnCancelListener(new DialogInterface.OnCancelListener() {
					@Override
					public void onCancel(DialogInterface d) {
						listener.onCancel(a.this);
					}
				}).create();
	}

	public void o() {
		dialog.show();
	}
}
