/*
 * Keeps a list of server-loaded items for one stat category in a RecyclerView and moves a single
 * selection with remote key presses. start and startSearch fetch the list through
 * ApiClient.PackageConnection. For ALL_RECORDINGS and ALL_REQUESTS results come in pages: page and
 * pagesNumber track progress, lastItemReached asks for the next page, and addItems appends it on
 * the main looper. Key handlers move selectPos through changeSelect and startActionChange, which
 * call the subclass hooks beforeChange and selectTitle and report the new position to the Show
 * host. That host must be given through start before keys are handled. Subclasses supply the
 * holder, the binding, the dialog and how a selection is published.
 */
package com.brabevik.connecttotvlauncher.tv.adapters.pageritem;

import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.brabevik.connecttotvlauncher.ConnectToProcessor;
import com.brabevik.connecttotvlauncher.R;
import com.brabevik.connecttotvlauncher.connection.ApiClient;
import com.brabevik.connecttotvlauncher.connection.ThreadUtils;
import com.brabevik.connecttotvlauncher.connection.interfaces.GetResult;
import com.brabevik.connecttotvlauncher.connection.interfaces.ThrowMainThred;
import com.brabevik.connecttotvlauncher.connection.objects.SendObject;
import com.brabevik.connecttotvlauncher.connection.objects.packageobjects.BuyChannelItem;
import com.brabevik.connecttotvlauncher.connection.objects.response.RecordingsResponse;
import com.brabevik.connecttotvlauncher.connection.objects.response.RequestsResponse;
import com.brabevik.connecttotvlauncher.tableadapter.Object.ObservableView;
import com.brabevik.connecttotvlauncher.tv.controller.FragmentModel;
import com.brabevik.connecttotvlauncher.tv.interfaces.AppInterface;
import com.brabevik.connecttotvlauncher.tv.interfaces.DispatchKeyListener;
import com.brabevik.connecttotvlauncher.tv.interfaces.UpdateError;
import com.brabevik.connecttotvlauncher.tv.utils.TVLog;
import com.brabevik.connecttotvlauncher.tv.utils.TimeUtils;
import com.brabevik.connecttotvlauncher.tv.widget.holder.PackagesHolder;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

public abstract class PackagesAdapter extends RecyclerView.Adapter<PackagesHolder> implements DispatchKeyListener, Observer {
    private ConnectToProcessor.Stat stat;
    private AppInterface appInterface;
    protected Show show;
    /**
     * A null list counts as zero items. Non-paged loads replace the list with the result, and
     * paged loads append to it.
     */
    private List<Object> mList;
    /**
     * -1 means nothing is selected, which isEnterPermit and onStartSeletAdapter test.
     */
    protected int selectPos = -1;
    int itemHeight = 0;
    /**
     * Channel to select again after a CHANNELS load; -1 until setChannelId is called.
     */
    private int channelId = -1;
    /**
     * In two-column mode, whether focus is on the right item of the selected pair.
     */
    protected boolean isRigth = false;
    /**
     * In column mode, whether focus is on the inner view of the selected item rather than on the
     * item itself.
     */
    private boolean isItemViewSelect = false;
    protected boolean isColumn;
    protected UpdateError selectChange;
    private final int perPage = 12 ;
    /**
     * Zero-based index of the next page to request; each paged result advances it by one.
     */
    private int page = 0;
    /**
     * Total pages reported by the last paged response. It stays 0 unless a RecordingsResponse or
     * RequestsResponse sets it.
     */
    private int pagesNumber = 0;
    /**
     * The last search's tag; later pages of a search are pages of that search.
     */
    private String searchTag;
    /**
     * True while a next page is on its way, so reaching the end again asks for no page twice.
     */
    private boolean isPageLoading = false;


    public AppInterface getAppInterface() {
        return appInterface;
    }

    public PackagesAdapter(AppInterface appInterface, ConnectToProcessor.Stat stat) {
        this.appInterface = appInterface;
        this.stat = stat;
    }


    @Override
    @NonNull
    public PackagesHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return createHolder(LayoutInflater.from(parent.getContext()));
    }

    public abstract PackagesHolder createHolder(LayoutInflater from);


    public boolean isItemViewSelect() {
        return isItemViewSelect;
    }


    public final boolean isClickedSelectItem(int position) {
        TVLog.wtf(TVLog.LOG_LEVEL_5, getClass(), "isClickedSelectItem pos : " + position + "   selectPos : " + selectPos);
        return selectPos == position;
    }

    public abstract void enterHolder(PackagesHolder holder);

    public abstract void selectTitle(int postion);


    public abstract void openDialog(ConnectToProcessor.Stat mStat);


    public void setSelectChange(UpdateError selectChange) {
        this.selectChange = selectChange;
    }


    public ConnectToProcessor.Stat getStat() {
        return stat;
    }

    /**
     * Returns null for a null list or any index outside 0..size-1, so callers that cast the result
     * must allow for null.
     */
    public Object getObject(int pos) {
        if (mList == null || mList.size() <= pos || pos < 0) {
            return null;
        }
        return mList.get(pos);
    }

    public void changePosObject(Object object, int pos) {
        // These helpers accept only a pos below the current size: with 5 items pos 5 is ignored,
        // so addPosObject cannot append. Only the upper bound is checked, and none of them notify
        // the RecyclerView.
        if (mList == null || mList.size() <= pos) {
            return;
        }
        mList.set(pos, object);
    }

    public void addPosObject(Object object, int pos) {
        if (mList == null || mList.size() <= pos) {
            return;
        }
        mList.add(pos, object);
    }

    public void removePosObject(int pos) {
        if (mList == null || mList.size() <= pos) {
            return;
        }
        mList.remove(pos);
    }

    public final void removeObject(int pos) {
        if (mList == null || mList.size() <= pos) {
            return;
        }
        this.mList.remove(pos);
    }


    @Override
    public void onBindViewHolder(@NonNull PackagesHolder holder, int position) {

    }

    public final void onClikeMain(int pos) {
        // selectChange must have been set before any click. show may be null and is then skipped.
        selectChange.update(2);
        if (show != null) {
            show.clikeItem();
        }
        notifyItemChanged(pos);
    }

    @Override
    public int getItemCount() {
        if (mList == null) {
            return 0;
        }
        return mList.size();
    }

    /**
     * Under PACKAGES the selection moves only onto an item already fully visible. Otherwise the
     * list scrolls by a fifth of the display height and the selection stays, so a 1080-pixel
     * display scrolls 216 pixels per press until the target is in full view.
     */
    private void scrollCalculations(int selcectSum) {
        LinearLayoutManager layoutManger = (LinearLayoutManager) show.getLayoutManger();
        if (selcectSum < 0) {

            // findFirstCompletelyVisibleItemPosition returns -1 when no item is fully visible, and
            // the >= 0 test sends that case to the scroll branch.
            if (layoutManger.findFirstCompletelyVisibleItemPosition() < selectPos && layoutManger.findFirstCompletelyVisibleItemPosition() >= 0) {
                startActionChange(selcectSum);
            } else {

                show.moveToPixel(-(int) (appInterface.getDisplaye().getHeightPixels() * 0.2));
            }

        } else {

            if (layoutManger.findLastCompletelyVisibleItemPosition() > selectPos) {
                startActionChange(selcectSum);
            } else {
                show.moveToPixel((int) (appInterface.getDisplaye().getHeightPixels() * 0.2));
            }

        }
    }

    public final void changeSelect(int selcectSum) {

        // Out-of-range targets change nothing, with one PACKAGES case. With 10 items and selectPos
        // 9, a step of +1 targets 10; no item after 9 exists, so scrollCalculations scrolls down
        // to show the rest of the last item.
        if (mList == null || selectPos + selcectSum >= mList.size() || selectPos + selcectSum < 0) {
            if (stat.ordinal() == ConnectToProcessor.Stat.PACKAGES.ordinal() && mList != null && selectPos + selcectSum == mList.size() && selectPos + selcectSum >= 0) {
                scrollCalculations(selcectSum);
            }
            return;
        }
        if (stat.ordinal() == ConnectToProcessor.Stat.PACKAGES.ordinal()) {
            scrollCalculations(selcectSum);
        } else {
            startActionChange(selcectSum);
        }
    }

    /**
     * Order matters: beforeChange sees the old position before selectPos moves, the right-column
     * flag is cleared, selectTitle publishes the new item, and the host scrolls to it. show must
     * be non-null.
     */
    private void startActionChange(int selcectSum) {
        beforeChange(selectPos);
        selectPos += selcectSum;
        isRigth = false;
        selectTitle(selectPos);
        show.onScrollPos(selectPos);
    }

    public abstract void beforeChange(int getSelectPos);

    public final ObservableView getObserverHolder() {
        return FragmentModel.getInstance().getObservable();
    }

    @Override
    public void onLeft() {
        if (isColumn) {
            isItemViewSelect = false;
            changeSelect(-1);
        } else {
            // In two-column mode left only moves focus to the left item of the pair and redraws
            // that row. CHANNELS ignores left and right.
            if (getStat() != ConnectToProcessor.Stat.CHANNELS) {
                if (isRigth) {
                    isRigth = false;

                    notifyItemChanged(selectPos);
                }

            }
        }

    }

    /**
     * Outside CHANNELS in two-column mode, even positions count as the left column and odd ones as
     * the right, so pos 5 sets isRigth. The full redraw also clears the old selected row, wherever
     * it was.
     */
    protected void startSelectPosition(int pos, boolean isItemViewSelect) {
        this.selectPos = pos;
        this.isItemViewSelect = isItemViewSelect;
        if (!isColumn) {
            if (getStat() != ConnectToProcessor.Stat.CHANNELS) {
                if (pos % 2 == 0) {
                    isRigth = false;
                } else {
                    isRigth = true;
                }
            }
        }
        selectTitle(pos);
        TVLog.wtf(TVLog.LOG_LEVEL_5, getClass(), "startSelectPosition selectPos : " + selectPos + "   isItemViewSelect : " + this.isItemViewSelect);
        notifyDataSetChanged();

    }

    @Override
    public void onRight() {
        if (isColumn) {
            changeSelect(+1);
            isItemViewSelect = false;
        } else {
            if (getStat() != ConnectToProcessor.Stat.CHANNELS) {
                if (!isRigth) {
                    isRigth = true;

                    notifyItemChanged(selectPos);
                }
            }
        }

    }

    @Override
    public void onUp() {
        if (isColumn) {
            // From the item, the first up press moves focus onto the inner view. The next press
            // clears it and steps two positions back, from 5 to 3; if that target is below 0 the
            // flag is still cleared and the selection stays.
            if (isItemViewSelect) {
                isItemViewSelect = false;
                changeSelect(-2);
            } else {
                isItemViewSelect = true;
                notifyItemChanged(selectPos);
            }
        } else {
            // Outside column mode, up and down step by one position.
            changeSelect(-1);
        }
    }


    @Override
    public void onDown() {
        if (isColumn) {
            // Mirrors onUp: inner focus first, then two positions forward.
            if (isItemViewSelect) {
                isItemViewSelect = false;
                changeSelect(+2);
            } else {
                isItemViewSelect = true;
                notifyItemChanged(selectPos);
            }
        } else {
            changeSelect(1);
        }
    }

    public final boolean isEnterPermit() {
        // True once any selection has been set, even one outside the current list.
        return selectPos != -1 ? true : false;
    }


    public void setItemHeight(int viewHeight) {
        this.itemHeight = viewHeight;
    }


    /**
     * For paged stats the results append and page is not reset here, so a fresh listing starts
     * empty only after onDestroyAdapter has cleared mList and page.
     */
    public void start(final Show m) {
        // A null argument keeps the stored show, so paging through start(null) keeps scrolling and
        // clicks working.
        // A new page load drops the last search.
        if (m != null) {
            this.show = m;
            this.searchTag = null;
        }
        // start with a non-null host has just cleared searchTag and so always requests the plain
        // stat URL. Only start(null) can continue a search, and an empty tag counts as no search.
        String url = searchTag != null && !searchTag.equalsIgnoreCase("") ? getSearchUrl(searchTag) : getStatUrl();
        if (url != null) {
            ApiClient.PackageConnection(
                    new SendObject(appInterface)
                            .setUrl(url)
                            .setMetod("GET")
                            .setAccessToken(appInterface.getUserInfo().getAccessToken())
                            .setTypePars(stat.ordinal()), new GetResult() {
                        @Override
                        public void getResult(Object result) {
                            // Every outcome clears isPageLoading so lastItemReached can ask again.
                            isPageLoading = false;
                            // A paged result stores the page count and appends through
                            // setRecordingsListResult. With 12 items held and a full page of 12
                            // received, rows 12 to 23 are inserted.
                            if (stat == ConnectToProcessor.Stat.ALL_RECORDINGS) {
                                pagesNumber = ((RecordingsResponse) result).getTotalPages();
                                setRecordingsListResult(((RecordingsResponse) result).getRecordingsItem());
                            } else if (stat == ConnectToProcessor.Stat.ALL_REQUESTS) {
                                pagesNumber = ((RequestsResponse) result).getTotalPages();
                                setRecordingsListResult(((RequestsResponse) result).getRecordingsItem());
                            } else {
                                // Every other stat replaces the whole list, and this method makes
                                // no adapter notification for it.
                                mList = (List<Object>) result;
                            }
                            if (stat == ConnectToProcessor.Stat.CHANNELS) {
                                // Selects the row whose channel id matches setChannelId, or -1
                                // when none does.
                                selectPos = getSelectPosWitdhId();
                            }
                            // only the caller's listener is notified, not the stored one
                            if (m != null) {
                                m.show();
                            }
                        }



                        @Override
                        public void onError(Exception exception) {
                            isPageLoading = false;
                            appInterface.hideLoadedDialog();
                        }

                        @Override
                        public void onError(int errorCode) {
                            isPageLoading = false;
                            appInterface.hideLoadedDialog();
                        }
                    }, appInterface.isNetworkAvailableBoolean());
        } else {
            // With no URL no request is made. onError throws and the exception is caught at once,
            // so the only effect is a printed stack trace.
            try {
                onError("Your State  is null");
            } catch (NullPointerException e) {
                e.printStackTrace();
            }
        }
    }

    public final boolean isSeletTitle() {
        if (mList == null || selectPos < 0 || selectPos >= mList.size()) {
            return false;
        }
        return true;
    }

    private int getSelectPosWitdhId() {
        // Casts every item to BuyChannelItem, so it holds only while the list contains channels;
        // the first match wins.
        for (int i = 0; i < mList.size(); i++) {
            int id = ((BuyChannelItem) mList.get(i)).getChannelId();
            if (id == channelId) {
                return i;
            }
        }
        return -1;
    }


    /**
     * Starts a search from the first page: page and pagesNumber are reset, and the tag is kept so
     * later start(null) calls fetch further pages of it. A null or empty tag reloads the plain
     * stat listing.
     */
    public void startSearch(String searchTag) {
        page = 0;
        pagesNumber = 0;
        this.searchTag = searchTag;
        String url = null;
        if (searchTag != null && !searchTag.equalsIgnoreCase("")) {
            url = getSearchUrl(searchTag);
        } else {
            url = getStatUrl();
        }
        if (url != null) {
            // Hides any error shown by an earlier search; selectChange must be set.
            selectChange.onHideError();
            ApiClient.PackageConnection(
                    new SendObject(appInterface)
                            .setUrl(url)
                            .setMetod("GET")
                            .setAccessToken(appInterface.getUserInfo().getAccessToken())
                            .setTypePars(stat.ordinal()), new GetResult() {
                        @Override
                        public void getResult(Object result) {
                            // Unlike start, paged responses replace the list here because this is
                            // the first page. The branch is chosen by the result's class rather
                            // than by stat.
                            if (result instanceof RecordingsResponse) {
                                pagesNumber = ((RecordingsResponse) result).getTotalPages();
                                mList = ((RecordingsResponse) result).getRecordingsItem();
                            } else if (result instanceof RequestsResponse) {
                                pagesNumber = ((RequestsResponse) result).getTotalPages();
                                mList = ((RequestsResponse) result).getRecordingsItem();
                            } else {
                                mList = (List<Object>) result;
                            }
                            appInterface.hideLoadedDialog();
                            // The refresh runs on the main thread. Only a non-empty result
                            // advances page, so the next lastItemReached asks for page 1.
                            ThreadUtils.ObserverMainThread(new ThrowMainThred() {
                                @Override
                                public void thorwMain() {
                                    notifyDataSetChanged();
                                    if (mList == null || mList.size() == 0){
                                        selectChange.onShowError(R.string.your_search_not_found);
                                    } else {
                                        page++;
                                    }
                                }
                            });


                        }


                        @Override
                        public void onError(Exception exception) {
                            appInterface.hideLoadedDialog();
                        }

                        @Override
                        public void onError(int errorCode) {
                            appInterface.hideLoadedDialog();
                        }
                    }, appInterface.isNetworkAvailableBoolean());
        } else {
            try {
                onError("Your State  is null");
            } catch (NullPointerException e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * Returns null when stat is null, after a thrown and caught exception prints a trace.
     */
    private String getStatUrl() {
        if (stat != null) {
            return getUrlStart();
        } else {
            try {
                onError("Stat not be null");
            } catch (NullPointerException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * Maps each stat to its list endpoint. Stats not listed give null, which makes start and
     * startSearch skip the request.
     */
    private String getUrlStart() {
        if (stat == ConnectToProcessor.Stat.CHANNELS) {
            return ConnectToProcessor.channelsList;
        } else if (stat == ConnectToProcessor.Stat.PACKAGES) {
            return ConnectToProcessor.packagesList;
        } else if (stat == ConnectToProcessor.Stat.VOD_PACKAGES) {
            return ConnectToProcessor.assetsPackagesList;
        } else if (stat == ConnectToProcessor.Stat.POPULAR) {
            return ConnectToProcessor.ondemand_popular;
        } else if (stat == ConnectToProcessor.Stat.RECOMMENDED) {
            return ConnectToProcessor.ondemand_recommended;
        } else if (stat == ConnectToProcessor.Stat.NEW) {
            return ConnectToProcessor.ondemand_new;
        } else if (stat == ConnectToProcessor.Stat.ALL_RECORDINGS) {
            try {
                // If encoding the time zone fails, the branch falls through to the final return
                // null. The page parameter is the zero-based next page, so the third request sends
                // page=2 with size=12.
                String timeZone = URLEncoder.encode(TimeUtils.getTimeZone(), "UTF-8");
                return ConnectToProcessor.RECORDING_LIST+timeZone+"&page=" + page +"&size=" + perPage + "&sort=rec.id,desc";
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        } else if (stat == ConnectToProcessor.Stat.ALL_REQUESTS) {
            return ConnectToProcessor.RECORD_REQUEST_LIST + "?" + "&page=" + page +"&size=" + perPage + "&sort=id,desc";
        }
        return null;
    }

    private String getUrlSearch(String searchTag) {
        // The tag is appended as given. PACKAGES and VOD_PACKAGES share one search endpoint and
        // differ only in isVod; the three on-demand stats share another and differ only in type.
        if (stat == ConnectToProcessor.Stat.CHANNELS) {
            return ConnectToProcessor.buyChannelSearch + searchTag;
        } else if (stat == ConnectToProcessor.Stat.PACKAGES) {
            return ConnectToProcessor.buyPackageSearch + searchTag + "&isVod=0";
        } else if (stat == ConnectToProcessor.Stat.VOD_PACKAGES) {
            return ConnectToProcessor.buyPackageSearch + searchTag + "&isVod=1";
        } else if (stat == ConnectToProcessor.Stat.POPULAR) {
            return ConnectToProcessor.OnDemondSearch + searchTag + "&type=2";
        } else if (stat == ConnectToProcessor.Stat.RECOMMENDED) {
            return ConnectToProcessor.OnDemondSearch + searchTag + "&type=1";
        } else if (stat == ConnectToProcessor.Stat.NEW) {
            return ConnectToProcessor.OnDemondSearch + searchTag + "&type=3";
        } else if (stat == ConnectToProcessor.Stat.ALL_RECORDINGS) {
            try {
                String timeZone = URLEncoder.encode(TimeUtils.getTimeZone(), "UTF-8");
                return ConnectToProcessor.RECORDING_LIST+timeZone+"&searchTitle=" + searchTag + "&page=" + page +"&size=" + perPage + "&sort=rec.id,desc";
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        } else if (stat == ConnectToProcessor.Stat.ALL_REQUESTS) {
            return ConnectToProcessor.RECORD_REQUEST_LIST + "?searchBy=" + searchTag + "&page=" + page +"&size=" + perPage + "&sort=id,desc";
        }
        return null;
    }

    private String getSearchUrl(String searchTag) {
        if (stat != null) {
            return getUrlSearch(searchTag);
        } else {
            try {
                onError("Stat not be null");
            } catch (NullPointerException e) {
                e.printStackTrace();
            }
        }
        return null;
    }


    /**
     * With pagesNumber 3 and page 1, page 1 is requested; once page reaches 3, further calls do
     * nothing.
     */
    public final void lastItemReached() {
        if (page < pagesNumber && !isPageLoading) {
            isPageLoading = true;
            start(null);
        }
    }

    private void setRecordingsListResult(List<Object> objects) {
        // Runs in the result callback: page advances at once, while the rows are appended later on
        // the main looper.
        page++;
        addItems(objects);
    }

    private void addItems(final List<Object> items) {

        // The rows are added and reported on the main looper, so the list never grows between a
        // layout and its notification.
        new Handler(appInterface.getAppContext().getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                // The insert index is read inside the runnable so it matches the list when the
                // rows go in. With no list held, the received list itself becomes mList.
                final int firstNewItemIndex = mList != null ? mList.size() : 0;
                if (mList == null) {
                    mList = items;
                } else {
                    mList.addAll(items);
                }
                notifyItemRangeInserted(firstNewItemIndex, items.size());
            }
        });
    }


    @Override
    public void update(Observable o, Object arg) {
        //ignore
    }


    /**
     * Always throws; each caller in this class catches the exception at once.
     */
    private void onError(String msg) throws NullPointerException {
        throw new NullPointerException(msg);
    }

    public final void setChannelId(int id) {
        this.channelId = id;
    }

    public final int getSelectPos() {
        return selectPos;
    }

    /**
     * Any value is stored, but only an index inside the list publishes its item.
     */
    public final void setSelectPos(int selectPos) {
        this.selectPos = selectPos;
        if (mList != null && mList.size() > selectPos && selectPos >= 0) {
            selectTitle(selectPos);
        }
    }


    /**
     * Resetting page makes the next paged load start from page 0. selectPos, pagesNumber and
     * searchTag keep their values.
     */
    public final void onDestroyAdapter() {
        mList = null;
        page = 0;
        notifyDataSetChanged();
    }

    public final void onStartSeletAdapter() {
        // Selects the first item when nothing is selected, then redraws all rows; the list may
        // still be empty.
        if (selectPos == -1) selectPos = 0;
        notifyDataSetChanged();
    }


    /**
     * Host callbacks: show after a start load, the layout manager and pixel scrolling for PACKAGES
     * navigation, the scroll target after each move, and click notice.
     */
    public interface Show {
        void show();

        RecyclerView.LayoutManager getLayoutManger();

        void moveToPixel(int pixel);

        void onScrollPos(int pos);

        void clikeItem();
    }
}
