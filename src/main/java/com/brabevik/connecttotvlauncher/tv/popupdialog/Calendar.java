/*
 * Shows a dialog with a month grid of 42 day cells, six weeks starting on a Sunday, with today's
 * date circled; touch, swipes or remote keys move through it. updateCalendar rebuilds the cells
 * and a fresh CalendarAdapter from currentDate each time the month changes. Key navigation keeps a
 * selected index, pos, which moves into the previous or next month at the row edges. Tapping a day
 * reports it through EventHandler and closes the dialog, while Enter reports the selected day and
 * leaves the dialog open. The measured size of a day cell is cached in squrl so later binds can
 * draw circles at once.
 */
package com.brabevik.connecttotvlauncher.tv.popupdialog;

import android.graphics.Color;
import android.graphics.Typeface;
import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.TextView;

import com.brabevik.connecttotvlauncher.ConnectToProcessor;
import com.brabevik.connecttotvlauncher.R;
import com.brabevik.connecttotvlauncher.tableadapter.widget.DispatchRecyclerView;
import com.brabevik.connecttotvlauncher.tv.Listeners.OnViewSwipeListener;
import com.brabevik.connecttotvlauncher.tv.dialogfragments.AppDialogFragment;
import com.brabevik.connecttotvlauncher.tv.utils.DrawableUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;

public class Calendar extends AppDialogFragment {

	private static final String Tag=Calendar.class.getName();
	private static final String DATE_FORMAT = "MMM yyyy";



	/**
	 * Six rows of seven, enough for any month whatever weekday it starts on.
	 */
	private static final int DAYS_COUNT = 42;
	// calendar component

	private ImageView btnNext;
	private ImageView btnPrev;
	private TextView txtDate;
	private DispatchRecyclerView recyclerView;
	/**
	 * False until the first key press. Once true, the cell at pos gets the selection circle when
	 * it is bound.
	 */
	private boolean isDispatch=false;
	/**
	 * Index of the key-selected cell in the 42-cell grid, or -1 before any key navigation.
	 */
	private int pos=-1;
	/**
	 * Measured height and width of a day cell, cached after today's cell is first laid out. It is
	 * null until then, and while it is null the selection circle is not drawn.
	 */
	Squrl squrl;
	Date clikeDate=null,curentDate=null;
	EventHandler eventHandler;

	int[] monthSeason= new int[]
			{2,2,3,3,3,0,0,0,1,1,1,2};
	private String dateFormat;
	/**
	 * Marks the month on show. updateCalendar works on a clone, so building the grid does not move
	 * it.
	 */
	private java.util.Calendar currentDate = java.util.Calendar.getInstance();
	CalendarAdapter adapter;


	@Override
	public int getViewResurceId() {
		// Besides returning the layout, this marks the dialog to close on a touch outside it.
		isCanceledOnTouchOutside=true;
		return R.layout.control_calendar;
	}

	@Override
	public int getThemeResId() {
		return 0;
	}

	@Override
	public void onStart() {
		super.onStart();

	}

	@Override
	public void postView(View view) {
		// initControl has already filled the grid once, and it is rebuilt here with a set holding
		// the current moment. If the app reports a selected state, a made-up key press puts the
		// highlight on cell 0 at once.
		setShowAfterMode(false);
		initControl(view);
		HashSet<Date> event = new HashSet<Date>();
		event.add(new Date());
		updateCalendar(event);
		if(getAppInterface().isSelected()){
			onSelect(ConnectToProcessor.SelectEnum.SELECT);
		}
	}

	public void setEventHandler(EventHandler eventHandler) {
		this.eventHandler = eventHandler;
	}

	@Override
	public void onClick(View view) {
		super.onClick(view);

		// handle clicks
		if (view.getId() == btnNext.getId()) {
			// Both buttons shift the month on show by one. Any clicked view ends in a full rebuild
			// of the grid.
			currentDate.add(java.util.Calendar.MONTH, 1);
		}
		else if (view.getId() == btnPrev.getId()) {
			currentDate.add(java.util.Calendar.MONTH, -1);
		}
		updateCalendar();
	}

	@Override
	public boolean isApprovedToShow() {
		return getAppInterface().getCurrentPageState().ordinal() == ConnectToProcessor.Stat.PAGE_RECORDINGS.ordinal();
	}

	@Override
	public void dispatchEvent(ConnectToProcessor.SelectEnum se,KeyEvent event) {
		if(se.ordinal() == ConnectToProcessor.SelectEnum.CENTER.ordinal()){
			onEnter();
		}else {

			onSelect(se);
		}
	}

	/**
	 * The first key in any direction only selects cell 0. Left from the first column moves to the
	 * last column of the same row and shows the previous month, so pos 14 becomes 20; right from
	 * the last column does the reverse and shows the next month. Up and down stay inside the 42
	 * cells, and both the old and new cells are notified so the highlight moves.
	 */
	public void onSelect(ConnectToProcessor.SelectEnum se) {
		if(pos==-1){
			pos=0;
			isDispatch=true;
			adapter.notifyItemChanged(pos);
		}else {
			if(se.ordinal() == ConnectToProcessor.SelectEnum.LEFT.ordinal()){
				if(pos%7==0){
					pos=pos+6;
					onClick(btnPrev);
				}else {
					adapter.notifyItemChanged(pos);
					pos=pos-1;
					adapter.notifyItemChanged(pos);
				}
			}else if(se.ordinal() == ConnectToProcessor.SelectEnum.RIGHT.ordinal()){
				if(pos%7==6){
					pos=pos-6;
					onClick(btnNext);
				}else {
					adapter.notifyItemChanged(pos);
					pos=pos+1;
					adapter.notifyItemChanged(pos);
				}
			}else if(se.ordinal() == ConnectToProcessor.SelectEnum.UP.ordinal()){
				if(pos-7 >=0){
					adapter.notifyItemChanged(pos);
					pos=pos-7;
					adapter.notifyItemChanged(pos);
				}
			}else if(se.ordinal() == ConnectToProcessor.SelectEnum.DOWN.ordinal()){
				if(pos+7<42){
					adapter.notifyItemChanged(pos);
					pos=pos+7;
					adapter.notifyItemChanged(pos);
				}
			}

		}
	}

	/**
	 * Unlike a tap, Enter does not close the dialog and does not set clikeDate.
	 */
	public void onEnter(){
		// Does nothing while no cell is selected (pos -1).
		// eventHandler must be set before Enter is used.
		if(pos >= 0 && pos < DAYS_COUNT)
		eventHandler.onDayOnClike(adapter.getObject(pos));
	}

	@Override
	public void onDispatchRed() {
		dismiss();
	}

	@Override
	public void onDispatchBack() {
		dismiss();
	}

	@Override
	public void onDispatchGreen() {

	}

	@Override
	public boolean onLongEvent(ConnectToProcessor.SelectEnum selectEnum) {
		return false;
	}

	private void initControl(View view) {

		assignUiElements(view);
		assignClickHandlers();

		updateCalendar();
	}

	private void assignUiElements(View view) {
		// layout is inflated, assign local variables to components
		btnPrev = view.findViewById(R.id.calendar_prev_button);
		btnNext = view.findViewById(R.id.calendar_next_button);
		txtDate = view.findViewById(R.id.calendar_date_display);
		recyclerView = view.findViewById(R.id.calendar_grid);
		recyclerView.setLayoutManager(new GridLayoutManager(getAppInterface().getAppContext(), 7));
		// Swipes reach the arrow buttons through performClick, so a right swipe shows the previous
		// month and a left swipe the next. Vertical swipes do nothing more than the base listener.
		recyclerView.setOnTouchListener(new OnViewSwipeListener(){
			@Override
			public void onSwipeRight() {
				super.onSwipeRight();
				btnPrev.performClick();
			}

			@Override
			public void onSwipeLeft() {
				super.onSwipeLeft();
				btnNext.performClick();
			}

			@Override
			public void onSwipeTop() {
				super.onSwipeTop();
			}

			@Override
			public void onSwipeBottom() {
				super.onSwipeBottom();
			}
		});
	}

	private void assignClickHandlers() {

		btnNext.setOnClickListener(this);
		btnPrev.setOnClickListener(this);


	}

	public void updateCalendar() {
		updateCalendar(null);
	}


	public void setCurentDate(Date curentDate) {
		this.curentDate = curentDate;
	}

	public void updateCalendar(HashSet<Date> events) {
		ArrayList<Date> cells = new ArrayList<>();
		java.util.Calendar calendar = (java.util.Calendar)currentDate.clone();

		if(curentDate==null){
			curentDate = new Date(System.currentTimeMillis());
		}

		// determine the cell for current month's beginning
		calendar.set(java.util.Calendar.DAY_OF_MONTH, 1);
		// The first cell is the Sunday on or before the 1st. A month that starts on Wednesday has
		// DAY_OF_WEEK 4, so monthBeginningCell is 3 and the grid starts three days earlier.
		int monthBeginningCell = calendar.get(java.util.Calendar.DAY_OF_WEEK) - 1;

		// move calendar backwards to the beginning of the week
		calendar.add(java.util.Calendar.DAY_OF_MONTH, -monthBeginningCell);

		// fill cells
		while (cells.size() < DAYS_COUNT)
		{
			// Fills 42 days in a row from the start cell, each keeping the time of day that
			// currentDate has.
			cells.add(calendar.getTime());
			calendar.add(java.util.Calendar.DAY_OF_MONTH, 1);
		}

		// update grid
		adapter = new CalendarAdapter(events,cells);
		recyclerView.setAdapter(adapter);
		// update title
		int season=0;
		dateFormat=DATE_FORMAT;
		SimpleDateFormat sdf = new SimpleDateFormat(dateFormat);
		// The title is the month abbreviation and the year, with its first letter made uppercase
		// by newdate.
		String d=sdf.format(currentDate.getTime());
		d=newdate(d);
		txtDate.setText(d);
		int m=currentDate.get(java.util.Calendar.MONTH);
		season=monthSeason[m];
	}
	/**
	 * Makes only the first character uppercase and keeps the rest. An empty string would throw,
	 * because substring(0, 1) needs one character.
	 */
	public String newdate(String str){
		String str1 = str.substring(0, 1);
		String str2 = str.substring(1,str.length());
		str1=str1.toUpperCase()+str2;
		return str1;
	}
	public interface EventHandler
	{
		void onDayOnClike(Date date);
	}


/**
 * Binds the 42 dates to day cells, reading the click and highlight state from the fragment around
 * it.
 */
protected class CalendarAdapter extends RecyclerView.Adapter<CalendarAdapter.CalendarItemHolder> {

	private ArrayList<Date> days;
	private HashSet<Date> eventDays;
	public CalendarAdapter(HashSet<Date> eventDays, ArrayList<Date> days) {
		this.eventDays = eventDays;
		this.days = days;
	}

	public Date getObject(int index){
		return days.get(index);
	}

	@NonNull
	@Override
	public CalendarItemHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
		View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.control_calendar_day,null,false);
		return new CalendarItemHolder(view);
	}

	@Override
	public void onBindViewHolder(@NonNull final CalendarItemHolder calendarItemHolder, final int position) {
		final Date date = days.get(position);
		int day = date.getDate();
		int month = date.getMonth();
		int year = date.getYear();
		Date temp = curentDate;

		// Views are recycled, so background, typeface and color are reset before any styling for
		// today or for the selected cell.
		calendarItemHolder.day.setBackgroundResource(0);
		calendarItemHolder.itemView.setBackgroundColor(Color.TRANSPARENT);
		calendarItemHolder.day.setTypeface(null, Typeface.NORMAL);
		calendarItemHolder.day.setTextColor(Color.BLACK);

		// A cell counts as today when its day, month and year match curentDate, and it gets bold
		// white text on a filled circle. The first time, the cell has no size yet, so a one-shot
		// layout listener draws the circle and caches the size in squrl.
		if(month == temp.getMonth() && year == temp.getYear()){
			if(day == temp.getDate()){
				calendarItemHolder.day.setTypeface(null, Typeface.BOLD);
				calendarItemHolder.day.setTextColor(getResources().getColor(R.color.white));
				if(squrl==null){
					calendarItemHolder.day.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
						@Override
						public void onGlobalLayout() {
							calendarItemHolder.day.getViewTreeObserver().removeOnGlobalLayoutListener(this);

							calendarItemHolder.day.setBackground(DrawableUtils.getCircleDrawable(calendarItemHolder.day.getMeasuredHeight(),calendarItemHolder.day.getMeasuredWidth(),getResources().getColor(R.color.calendar_header_background_color)));
							squrl =new Squrl(calendarItemHolder.day.getMeasuredHeight(),calendarItemHolder.day.getMeasuredWidth());
						}
					});
				}else {
					calendarItemHolder.day.setBackground(DrawableUtils.getCircleDrawable(squrl.heigth,squrl.witdh,getResources().getColor(R.color.calendar_header_background_color)));
				}
			}
		}else {
			calendarItemHolder.day.setTextColor(Color.BLACK);
		}

		calendarItemHolder.day.setText(String.valueOf(date.getDate()));
			// The key-selected cell gets the same circle once squrl is known. Other cells keep the
			// transparent background set above.
			if(isDispatch && pos==position){
				if(squrl!=null){
					calendarItemHolder.day.setBackground(DrawableUtils.getCircleDrawable(squrl.heigth,squrl.witdh,getResources().getColor(R.color.calendar_header_background_color)));
				}
			}else {
				calendarItemHolder.itemView.setBackgroundColor(Color.TRANSPARENT);
			}
	}

	@Override
	public int getItemCount() {
		return days != null ? days.size() : 0;
	}

	protected class CalendarItemHolder extends RecyclerView.ViewHolder {
		TextView day;

		public CalendarItemHolder(@NonNull View itemView) {
			super(itemView);
			day = itemView.findViewById(R.id.day);
			itemView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Clicks that arrive while the holder has no adapter position are ignored.
					// Otherwise the date is reported and the dialog closes.
					if (getAdapterPosition() == RecyclerView.NO_POSITION)
						return;
					onCLike(days.get(getAdapterPosition()));
					dismiss();
				}
			});

		}
	}
}

	/**
	 * Holds a cell's measured height and width, used to size the circle drawable.
	 */
	private class Squrl{
		int heigth;
		int witdh;

		public Squrl(int heigth, int witdh) {
			this.witdh=witdh;
			this.heigth=heigth;
		}
	}

	/**
	 * Does nothing when no handler is set. It stores curentDate in clikeDate, not the tapped date,
	 * and passes the tapped date to the handler.
	 */
	private void onCLike(Date date){
		if(eventHandler==null)
			return;
		clikeDate=curentDate;
		eventHandler.onDayOnClike(date);
	}

}
