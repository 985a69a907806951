/*
 * Lets the user write a text and pick its colour, one of three fonts, an alignment and a style,
 * previewing each choice on the EditText. onCreate fills the field from Utils.textFrom and resets
 * style and alignment; each button cycles its choice and calls showChoices to redraw; Done copies
 * text, colour and typeface into Utils and returns RESULT_OK, while the style stays in textStyle
 * and the alignment in snap_text's gravity.
 */
package com.mirerex.app;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;

import com.mirerex.app.bitmapUtils.Utils;
import com.mirerex.app.colorPicker.LineColorPicker;
import com.mirerex.app.colorPicker.OnColorChangedListener;

/**
 * Text entry for the editor: the text starts as Utils.textFrom; the user picks its colour, font,
 * alignment and style. Done hands them back through Utils (and snap_text's gravity, textStyle's style).
 */
public class TextAdd extends Activity implements OnClickListener {

	/** The text field; the editor reads its gravity as the alignment. */
	public static EditText snap_text;
	/** The style: 1 plain, 2 bold, 3 italic, 4 underline, 5 underline and italic. */
	public static int textStyle = 1;

	static final String[] STYLE_NAMES = { "Plain", "Bold", "Italic", "Underline", "Underline italic" };
	static final int[] ALIGNMENTS = { Gravity.LEFT | Gravity.CENTER_VERTICAL, Gravity.CENTER, Gravity.RIGHT | Gravity.CENTER_VERTICAL };
	static final String[] ALIGNMENT_NAMES = { "Left", "Center", "Right" };
	static final int[] COLORS = { Color.WHITE, Color.BLACK, Color.RED, Color.YELLOW, Color.GREEN, Color.CYAN, Color.BLUE, Color.MAGENTA };

	String[] fonts;
	int font, alignment, color = Color.WHITE;
	Typeface typeface;
	Button btnFont, btnAlign, btnStyle;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.text_add);
		// Font index 0 is the app's title font; font, alignment and style each index into their
		// own array, so each array's length bounds its cycle.
		fonts = new String[] { Utils.appFontTitle, "Aspergit.otf", "PICOWA_.TTF" };
		snap_text = (EditText) findViewById(R.id.snap_text);
		snap_text.setText(Utils.textFrom);
		snap_text.setTextColor(color);
		LineColorPicker picker = (LineColorPicker) findViewById(R.id.text_color);
		picker.setColors(COLORS);
		picker.setSelectedColor(color);
		picker.setOnColorChangedListener(new OnColorChangedListener() {
			@Override
			public void onColorChanged(int c) {
				color = c;
				snap_text.setTextColor(c);
			}
		});
		btnFont = (Button) findViewById(R.id.btnFont);
		btnAlign = (Button) findViewById(R.id.btnAlign);
		btnStyle = (Button) findViewById(R.id.btnStyle);
		btnFont.setOnClickListener(this);
		btnAlign.setOnClickListener(this);
		btnStyle.setOnClickListener(this);
		findViewById(R.id.btnDone).setOnClickListener(this);
		findViewById(R.id.btnBack).setOnClickListener(this);
		// textStyle is static, so without this reset a new visit would start with the last visit's
		// style; alignment 1 is Center.
		textStyle = 1;
		alignment = 1;
		showChoices();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnFont:
			font = (font + 1) % fonts.length;
			break;
		case R.id.btnAlign:
			alignment = (alignment + 1) % ALIGNMENTS.length;
			break;
		case R.id.btnStyle:
			// Cycles 1 to 5 and back: 5 % 5 + 1 gives 1, and 2 % 5 + 1 gives 3.
			textStyle = textStyle % STYLE_NAMES.length + 1;
			break;
		case R.id.btnDone:
			Utils.add_text = snap_text.getText().toString();
			Utils.font_color = color;
			Utils.font_type = typeface;
			setResult(RESULT_OK);
			finish();
			return;
		// Back finishes without setResult, so the caller gets RESULT_CANCELED and Utils keeps its
		// earlier values.
		default: // btnBack
			finish();
			return;
		}
		showChoices();
	}

	/** Shows the chosen font, alignment and style on the text and the buttons. */
	void showChoices() {
		typeface = Typeface.createFromAsset(getAssets(), fonts[font]);
		// Style 2 is bold, 3 and 5 italic, 1 and 4 plain; styles 4 and 5 add the underline flag,
		// and the others clear it, so cycling from 5 to 1 removes it.
		int style = textStyle == 2 ? Typeface.BOLD : textStyle == 3 || textStyle == 5 ? Typeface.ITALIC : Typeface.NORMAL;
		snap_text.setTypeface(typeface, style);
		int flags = snap_text.getPaintFlags();
		snap_text.setPaintFlags(textStyle >= 4 ? flags | Paint.UNDERLINE_TEXT_FLAG : flags & ~Paint.UNDERLINE_TEXT_FLAG);
		snap_text.setGravity(ALIGNMENTS[alignment]);
		btnFont.setText("Font " + (font + 1));
		btnAlign.setText(ALIGNMENT_NAMES[alignment]);
		btnStyle.setText(STYLE_NAMES[textStyle - 1]);
	}
}
