/*
 * Lays text out into lines that fit the view's padded width and pads the word gaps of each wrapped
 * line so it fills that width. Attributes from a custom XML namespace set the text, color and
 * size, then on the first global layout the real width is recorded and calculate runs. calculate
 * measures a line height, splits the text into lines, and stores a measured size that onMeasure
 * reports from then on. onDraw writes each stored line one line height plus line space below the
 * previous one, right-aligned by default.
 */
package com.brabevik.connecttotvlauncher.tv.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewTreeObserver;

import java.util.ArrayList;
import java.util.List;

/**
 * A custom view for justifying text <br>
 * interval between the words is adjusted, and all rows are in the one width
 */
public class JustifiedTextView extends View {

    /**
     * Created even when attrs is null; its getters are only called when attrs exist.
     */
    private XmlToClassAttribHandler mXmlParser;

    private int measuredViewHeight;
    private int measuredViewWidth;
    private int lineHeight;
    /**
     * Extra pixels added below every line, and once more to the total height.
     */
    private int lineSpace = 0;
    private int textAreaWidth;
    private String text = "";
    /**
     * Lines produced by the last calculate; onDraw reads only this list.
     */
    private List<String> lineList = new ArrayList<String>();
    private TextPaint textPaint;

    /**
     * Guards the layout listener so the width is taken and lines are built only on the first
     * global layout.
     */
    boolean hasTextBeenDrown = false;

    private int rowIndex = 0;
    private int colIndex = 0;


    public JustifiedTextView(Context context) {
        super(context);
        constructor(context, null);
    }

    public JustifiedTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        constructor(context, attrs);
    }

    public JustifiedTextView(Context context, AttributeSet attrs,
                             int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        constructor(context, attrs);
    }

    private void constructor(Context context, AttributeSet attrs) {
        mXmlParser = new XmlToClassAttribHandler(attrs);
        initTextPaint();

        if (attrs != null) {
            String text = mXmlParser.getTextValue();
            int textColor = mXmlParser.getColorValue();
            int textSize = mXmlParser.getTextSize();
            int textSizeUnit = mXmlParser.gettextSizeUnit();


            this.setText(text);
            this.setTextColor(textColor);
            // -1 means no recognised unit suffix, so the size is applied as raw pixels.
            if (textSizeUnit == -1)
                this.setTextSize(textSize);
            else
                this.setTextSize(textSizeUnit, textSize);

        }

        ViewTreeObserver vto = getViewTreeObserver();
        vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (hasTextBeenDrown)
                    return;
                hasTextBeenDrown = true;
                // The text area excludes horizontal padding, and every line is wrapped and
                // justified to this width.
                setTextAreaWidth(getWidth() - (getPaddingLeft()
                        + getPaddingRight()));
                calculate();
            }
        });

    }

    /**
     * Depends on textAreaWidth; before the first layout it is 0, so each word measures wider than
     * the area and becomes its own line.
     */
    private void calculate() {
        setLineHeight(getTextPaint());
        lineList.clear();

        lineList = divideOriginalTextToStringLineList(getText());
        setMeasuredDimentions(lineList.size(), getLineHeight(), getLineSpace());
        this.measure(getMeasuredViewWidth(), getMeasuredViewHeight());

    }

    private void initTextPaint() {
        textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        // Default right alignment makes onDraw anchor lines at the right edge of the text area.
        textPaint.setTextAlign(Align.RIGHT);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Once calculate has stored a width, the computed size is reported instead of the parent's
        // measure spec.
        if (getMeasuredViewWidth() > 0) {
            requestLayout();
            setMeasuredDimension(getMeasuredViewWidth(),
                    getMeasuredViewHeight());

        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {

        // rowIndex grows before each draw, so the first baseline is paddingTop + lineHeight +
        // lineSpace.
        rowIndex = getPaddingTop();
        // With RIGHT the paint places each line's end at x, so x is the right edge of the text
        // area; any other alignment draws from the left padding.
        if (getAlignment() == Align.RIGHT)
            colIndex = getPaddingLeft() + getTextAreaWidth();
        else
            colIndex = getPaddingLeft();
        for (int i = 0; i < lineList.size(); i++) {
            rowIndex = rowIndex + getLineHeight() + getLineSpace();
            canvas.drawText(lineList.get(i), colIndex, rowIndex, getTextPaint());
        }

    }

    /**
     * Divide original string text into a list of lines <br>
     * set 2 or more space instead of one space <br>
     *
     * @param originalText a body of all text
     * @return List<String> a list of all lines
     */
    private List<String> divideOriginalTextToStringLineList(String originalText) {
        List<String> list = new ArrayList<String>();
        // Each newline-separated paragraph is wrapped on its own, so the last line of a paragraph
        // is never justified.
        String[] phrases = originalText.split("\n");

        String tmpLine = "";
        String[] wordHolder;
        for (int i = 0; i < phrases.length; i++) {
            wordHolder = phrases[i].split(" ");

            for (int j = 0; j < wordHolder.length; j++) {
                // Each word is added with a trailing space, so the measured width includes that
                // space.
                tmpLine = tmpLine + wordHolder[j] + " ";
                float width = getTextPaint().measureText(tmpLine);
                if (getTextAreaWidth() == width) {
                    list.add(tmpLine);
                    tmpLine = "";
                } else if (getTextAreaWidth() < width) {
                    // Removing the word's length plus one takes the overflowing word and its space
                    // back off the pending line.
                    int wordLength = (wordHolder[j]).length();
                    tmpLine = tmpLine.substring(0, tmpLine.length()
                            - wordLength - 1);

                    if (tmpLine.trim().length() != 0) {
                        list.add(justifyTextLine(textPaint, tmpLine.trim(),
                                getTextAreaWidth()));
                        tmpLine = "";
                        // Stepping j back retries the same word as the start of the next line.
                        j--;
                    } else {
                        // A single word wider than the area is kept whole on its own line,
                        // unjustified.
                        list.add(wordHolder[j]);
                        tmpLine = "";
                    }
                } else if (j == wordHolder.length - 1) {
                    list.add(tmpLine);
                    tmpLine = "";
                }
            }
        }

        return list;
    }

    /**
     * Widens one gap at a time by turning a single space into two until the line is at least
     * maxWidth wide, so it can end up to one space wider. Trace "a b c": firstSpace 0+2=2 finds
     * the space at 3, giving "a b  c"; the next search from 5 finds nothing and wraps to index 1,
     * giving "a  b  c". A line with no space after index 0 is returned unchanged, and an empty
     * line is skipped by the width > 0 check.
     */
    private String justifyTextLine(TextPaint textPainst, String tmpLine,
                                   int maxWidth) {

        float textLineWidth = textPainst.measureText(tmpLine);

        int firstSpace = 0;
        while (textLineWidth < maxWidth && textLineWidth > 0) {
            // Skipping two characters steps past the doubled space just inserted, so the next gap
            // gets widened instead.
            firstSpace = firstSpace + 2;
            // find next space for add space.
            firstSpace = tmpLine.indexOf(" ", firstSpace);

            // if no space is left after the current position, start again from the beginning
            if (firstSpace == -1) {
                firstSpace = tmpLine.indexOf(" ", 1);
                if (firstSpace == -1)
                    return tmpLine;
            }

            tmpLine = tmpLine.substring(0, firstSpace) + "  "
                    + tmpLine.substring(firstSpace + 1, tmpLine.length());
            textLineWidth = textPainst.measureText(tmpLine);
        }
        return tmpLine;
    }

    private void setLineHeight(TextPaint textPainst) {
        Rect bounds = new Rect();
        String text = "این حسین کیست که عالم همه دیوانه اوست";
        // Line height comes from the pixel bounds of this fixed sample sentence in the current
        // paint, not from font metrics, so it changes with size and typeface.
        textPainst.getTextBounds(text, 0, text.length(), bounds);

        setLineHeight(bounds.height());
    }

    public void setMeasuredDimentions(int lineCount, int lineHeight,
                                      int lineSpace) {
        // Example: 3 lines, lineHeight 20, lineSpace 4, padding 10 + 10 gives 3×24 + 4 + 20 = 96
        // px.
        setMeasuredViewHeight((lineCount * (lineHeight + lineSpace)) + lineSpace
                + (getPaddingTop() + getPaddingBottom()));
        // Uses the width the view already has, so it is 0 until the view has been laid out.
        setMeasuredViewWidth(getWidth());
    }

    private int getTextAreaWidth() {
        return textAreaWidth;
    }

    private void setTextAreaWidth(int textAreaWidth) {
        this.textAreaWidth = textAreaWidth;
    }

    private int getLineHeight() {
        return lineHeight;
    }

    private int getMeasuredViewHeight() {
        return measuredViewHeight;
    }

    private void setMeasuredViewHeight(int measuredViewHeight) {
        this.measuredViewHeight = measuredViewHeight;
    }

    private int getMeasuredViewWidth() {
        return measuredViewWidth;
    }

    private void setMeasuredViewWidth(int measuredViewWidth) {
        this.measuredViewWidth = measuredViewWidth;
    }

    private void setLineHeight(int lineHeight) {
        this.lineHeight = lineHeight;
    }

    public String getText() {
        return text;
    }

    /**
     * Recomputes lines immediately using the current textAreaWidth.
     */
    public void setText(String text) {
        this.text = text;
        calculate();
        invalidate();
    }

    public void setText(int stringResourceId) {
        setText(getContext().getResources().getString(stringResourceId));
    }

    public Typeface getTypeFace() {
        return getTextPaint().getTypeface();
    }

    public void setTypeFace(Typeface typeFace) {
        getTextPaint().setTypeface(typeFace);
    }

    public float getTextSize() {
        return getTextPaint().getTextSize();
    }

    /**
     * Converts the value in the given TypedValue unit to pixels before applying it.
     */
    public void setTextSize(int unit, float size) {
        this.setTextSize(TypedValue.applyDimension(unit, size,
                getContext().getResources().getDisplayMetrics()));


    }


    /**
     * Size is in pixels; changing it alters line widths and height, hence the recalculation.
     */
    private void setTextSize(float size) {
        getTextPaint().setTextSize(size);
        calculate();
        invalidate();

    }

    public TextPaint getTextPaint() {
        return textPaint;
    }

    public void setTextPaint(TextPaint textPainst) {
        this.textPaint = textPainst;
    }

    /**
     * Color does not affect layout, so only a redraw is needed.
     */
    public void setTextColor(int textColor) {
        getTextPaint().setColor(textColor);
        invalidate();
    }

    /**
     * Only redraws; the stored measured height picks up the new spacing at the next calculate.
     */
    public void setLineSpacing(int lineSpace) {
        this.lineSpace = lineSpace;
        invalidate();
    }

    public int getTextColor() {
        return getTextPaint().getColor();
    }

    public int getLineSpace() {
        return lineSpace;
    }

    public Align getAlignment() {
        return getTextPaint().getTextAlign();
    }

    public void setAlignment(Align align) {
        getTextPaint().setTextAlign(align);
        invalidate();
    }


    /**
     * Reads text, textSize and textColor from the custom attribute namespace, resolving
     * same-package resource references by name.
     */
    private class XmlToClassAttribHandler {

        private String namespace = "http://noghteh.ir";
        private final String KEY_TEXT = "text";
        private final String KEY_TEXT_SIZE = "textSize";
        private final String KEY_TEXT_COLOR = "textColor";
        private AttributeSet mAttributeSet;


        public XmlToClassAttribHandler(AttributeSet mAttributeSet) {
            this.mAttributeSet = mAttributeSet;
        }

        public String getTextValue() {
            String stringId = mAttributeSet.getAttributeValue(namespace,
                    KEY_TEXT);

            if (stringId == null)
                return "";
            if (stringId.length() > 1 && stringId.charAt(0) == '@'
                    && stringId.contains("@string/")) {
                // "@string/title" becomes "<package>:string/title" for getIdentifier.
                int id = getResources().getIdentifier(
                        getContext().getPackageName() + ":"
                                + stringId.substring(1), null, null);
                stringId = getResources().getString(id);
            }

            return stringId;
        }

        public int getColorValue() {
            String stringId = mAttributeSet.getAttributeValue(namespace,
                    KEY_TEXT_COLOR);

            int color = 0;
            // A missing color gives black; a literal must be something Color.parseColor accepts,
            // such as "#FF0000", or black is used.
            if (stringId == null)
                return Color.BLACK;

            if (stringId.length() > 1 && stringId.charAt(0) == '@' &&
                    stringId.contains("@color/")) {
                int id = getResources().getIdentifier(
                        getContext().getPackageName() + ":"
                                + stringId.substring(1), null, null);
                color = getResources().getColor(id);
                return color;
            }
            try {
                color = Color.parseColor(stringId);
            } catch (Exception e) {
                return Color.BLACK;
            }

            return color;
        }

        public int getTextSize() {
            String stringId = mAttributeSet.getAttributeValue(namespace,
                    KEY_TEXT_SIZE);

            int dimen = 0;
            if (stringId == null)
                return 12;

            // A dimen reference returns a pixel size; unless its name ends in one of the unit
            // suffixes, gettextSizeUnit returns -1 and this size is applied as pixels.
            if (stringId.length() > 1 && stringId.charAt(0) == '@'
                    && stringId.contains("@dimen/")) {
                int id = getResources().getIdentifier(
                        getContext().getPackageName() + ":"
                                + stringId.substring(1), null, null);
                dimen = getResources().getDimensionPixelSize(id);
                return dimen;
            }

            try {
                // Drops a two-character unit suffix: "18sp" gives 18; anything that fails to parse
                // falls back to 12.
                stringId = stringId.substring(0, stringId.length() - 2);
                dimen = Integer.parseInt(stringId);
            } catch (Exception e) {
                return 12;
            }
            return dimen;
        }

        public int gettextSizeUnit() {
            int resultUnit = -1;
            String stringId = mAttributeSet.getAttributeValue(namespace,
                    KEY_TEXT_SIZE);

            // A missing attribute pairs with the default size 12 to give 12sp.
            if (stringId == null)
                return TypedValue.COMPLEX_UNIT_SP;

            try {
                String unit = stringId.substring(stringId.length() - 2,
                        stringId.length());
                if (unit.equals("dp"))
                    return TypedValue.COMPLEX_UNIT_DIP;
                else if (unit.equals("sp"))
                    return TypedValue.COMPLEX_UNIT_SP;
                else if (unit.equals("pt"))
                    return TypedValue.COMPLEX_UNIT_PT;
                else if (unit.equals("mm"))
                    return TypedValue.COMPLEX_UNIT_MM;
                else if (unit.equals("in"))
                    return TypedValue.COMPLEX_UNIT_IN;
                else if (unit.equals("px"))
                    return TypedValue.COMPLEX_UNIT_PX;

            } catch (Exception e) {
                // Values shorter than two characters make substring throw, which also reports no
                // unit.
                return -1;
            }

            return resultUnit;
        }

    }
}
