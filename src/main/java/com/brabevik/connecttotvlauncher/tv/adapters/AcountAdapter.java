/*
 * Shows the stored accounts as a remote-driven list in which each row has a name and a delete
 * button, and turns key events into a selected row plus a left or right focus inside that row.
 * setRecyclerView loads the accounts from LoadAcount, sizes rows from the display and attaches the
 * adapter; it has to run before dispatchEvent, which uses the layout manager and list it stores.
 * isCanChange checks whether an UP or DOWN move stays inside the list and records which edge was
 * hit, and dispatchEvent then moves selectPos, switches isLeft or acts on CENTER. Login and
 * removal leave through the AcountListner, which must be set before either runs.
 */
package com.brabevik.connecttotvlauncher.tv.adapters;

import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brabevik.connecttotvlauncher.ConnectToProcessor;
import com.brabevik.connecttotvlauncher.R;
import com.brabevik.connecttotvlauncher.connection.objects.Accounts;
import com.brabevik.connecttotvlauncher.mediaview.widget.HoverImageView;
import com.brabevik.connecttotvlauncher.tv.controller.LoadAcount;
import com.brabevik.connecttotvlauncher.tv.dialogfragments.AppDialogFragment;
import com.brabevik.connecttotvlauncher.tv.interfaces.AppInterface;
import com.brabevik.connecttotvlauncher.tv.popupdialog.TextMsg;
import com.brabevik.connecttotvlauncher.tv.widget.HoverTextView;
import com.brabevik.connecttotvlauncher.tv.widget.MeasureRVHeightClass;

import java.util.List;

public class AcountAdapter extends RecyclerView.Adapter<AcountAdapter.AcountHolder> {

    AcountListner acountListner;
    MeasureRVHeightClass recyclerView;
    LinearLayoutManager layoutManager;
    /**
     * Index into accountList of the highlighted row; -1 means no row is selected.
     */
    private int  selectPos = -1;
    /**
     * True when focus is on the account name, false when it is on the delete button of the
     * selected row.
     */
    private boolean isLeft = true;
    private int itemHeight = ViewGroup.LayoutParams.WRAP_CONTENT;
    /**
     * Placeholder until setRecyclerView replaces it with a quarter of the display width.
     */
    private int minimumWidth = 50;
    /**
     * Set by isCanChange when a move runs off an edge, so the next SELECT re-enters at that edge:
     * UP at row 0 sets it true and SELECT then picks the first visible row.
     */
    private boolean isTop = true;
    private List<Accounts> accountList;
    private AppInterface appInterface;


    public AcountAdapter(AppInterface appInterface){
        this.appInterface = appInterface;
    }

    public void setAcountListner(AcountListner acountListner) {
        this.acountListner = acountListner;
    }

    public void setRecyclerView(MeasureRVHeightClass recyclerView,View view) {
        startLoadAcounts();
       // Each row is 9% of the display height, e.g. 1080 px gives 97 px, so the four-row cap below
       // is 388 px.
       itemHeight=(int)(appInterface.getDisplaye().getHeightPixels()*0.09);

       minimumWidth=(int)(appInterface.getDisplaye().getWidthPixels()*0.25);

        this.recyclerView = recyclerView;
        this.layoutManager =(LinearLayoutManager)this.recyclerView.getLayoutManager();
        recyclerView.setMaxHeigth(itemHeight*4);
        view.refreshDrawableState();
        recyclerView.setAdapter(this);

    }


    /**
     * Takes the account list from LoadAcount, prints each entry, and preselects the first row when
     * appInterface reports a selected state.
     */
    public void startLoadAcounts() {
        accountList = LoadAcount.getInstance().getAccounts();


        for (int i=0;i<accountList.size();i++)
        {
            accountList.get(i).print();
        }

        if (appInterface.isSelected())
        {
            selectPos = 0;
        }

    }



    @Override
    @NonNull
    public AcountHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.acounts_page_item,null,false);
        // The view is inflated without a parent, so the row height has to be set here explicitly
        // from itemHeight.
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,itemHeight));
        return new AcountHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull AcountHolder holder, int position) {
        holder.acount.setText(accountList.get(position).getUserName());
        holder.acount.setSelected(true);
        ((TextView) holder.itemView.findViewById(R.id.delete_text)).setText(R.string.delete);

        // Only the selected row is highlighted, and isLeft picks whether the delete button is
        // highlighted as well.
        if (position == selectPos){
            holder.acount.stateSelect();
            if (isLeft){
                holder.delete.stateNormal();
            }else {
                holder.delete.stateSelect();
            }
        }else {
            holder.acount.stateNormal();
            holder.delete.stateNormal();
        }

    }

    /**
     * With no accounts every dispatched event is ignored and isCanChange returns false.
     */
    private boolean isSetDisptach(){
        return accountList!=null && accountList.size()>0;

    }

    public void dispatchEvent(ConnectToProcessor.SelectEnum selectEnum){


        if (isSetDisptach() ){
            // UNSELECT clears the selection and puts focus back on the name; a full refresh is
            // used because the old row index is dropped.
            if (selectEnum.ordinal() ==  ConnectToProcessor.SelectEnum.UNSELECT.ordinal() ){
                selectPos = -1;
                isLeft = true;
                notifyDataSetChanged();
            }else if (selectEnum.ordinal() ==  ConnectToProcessor.SelectEnum.SELECT.ordinal() ){
              // SELECT picks the first or last visible row depending on which edge was last left.
              if (isTop)
                selectPos =layoutManager.findFirstVisibleItemPosition();
              else
                selectPos = layoutManager.findLastVisibleItemPosition();
              notifyItemChanged(selectPos);

            }else if (selectEnum.ordinal() ==  ConnectToProcessor.SelectEnum.UP.ordinal() ){
                // UP and DOWN do no bounds check here; the range is checked by isCanChange. A full
                // refresh redraws both the old and the new row.
                selectPos -=1;
                isLeft = true;
                recyclerView.scrollToPosition(selectPos);
                notifyDataSetChanged();
            }else if (selectEnum.ordinal() ==  ConnectToProcessor.SelectEnum.DOWN.ordinal() ){
                selectPos +=1;
                isLeft = true;
                recyclerView.scrollToPosition(selectPos);
                notifyDataSetChanged();
            }else if (selectEnum.ordinal() ==  ConnectToProcessor.SelectEnum.LEFT.ordinal() ){
                if (!isLeft){
                    isLeft = true;
                    notifyItemChanged(selectPos);
                }
            }else if (selectEnum.ordinal() ==  ConnectToProcessor.SelectEnum.RIGHT.ordinal() ){
                if (isLeft){
                    isLeft = false;
                    notifyItemChanged(selectPos);
                }
            }else if (selectEnum.ordinal() ==  ConnectToProcessor.SelectEnum.CENTER.ordinal() ){
                // CENTER logs in when the name has focus and asks to delete when the delete button
                // has focus.
                if (isLeft)
                    loginAcount(selectPos);
                else
                    askRemoveAcount(selectPos);

            }
        }

    }


    /**
     * Returns false at the list edges and for an empty list, true otherwise. Example: with 3
     * accounts and selectPos 2, DOWN gives 3 >= 3, so isTop becomes false and false is returned.
     */
    public final boolean isCanChange(ConnectToProcessor.SelectEnum event){

        if (isSetDisptach() ){
            if (event.ordinal() ==  ConnectToProcessor.SelectEnum.UP.ordinal() ){

                if ((selectPos - 1) < 0 ){
                    isTop = true;
                    return false;
                }

            }else if (event.ordinal() ==  ConnectToProcessor.SelectEnum.DOWN.ordinal() ){

                if ((selectPos + 1) >= accountList.size()){
                    isTop = false;
                    return false;
                }
            }
            return true;
        }
        return false;
    }


    @Override
    public int getItemCount() {
        return accountList == null ? 0:accountList.size();
    }


    protected class AcountHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        HoverTextView acount;
        HoverImageView delete;

        public AcountHolder(@NonNull View itemView) {
            super(itemView);


            acount = itemView.findViewById(R.id.name);
            // Setting both the minimum and maximum to the same value fixes the name width.
            acount.setMinimumWidth(minimumWidth);
            acount.setMaxWidth(minimumWidth);
            acount.stateNormal();
            acount.setOnClickListener(this);

            delete = itemView.findViewById(R.id.delete);
            delete.stateNormal();
            delete.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (v.getId() == delete.getId()){
                askRemoveAcount(getAdapterPosition());
            }
            else if (v.getId() == acount.getId()){
                loginAcount(getAdapterPosition());
            }
        }
    }

    /**
     * The confirmation dialog keeps the position captured when it was opened; only onSuccess
     * removes, and cancel does nothing.
     */
    private void askRemoveAcount(final int  pos){
        TextMsg textMsg = new TextMsg();
        textMsg.setViewType(3);
        textMsg.setTitleText(appInterface.getAppContext().getResources().getString(R.string.remove_account));
        textMsg.setAppInterface(appInterface);
        textMsg.setSuccess(new AppDialogFragment.Success() {
            @Override
            public void onSuccess() {
                // Focus stays on the delete button of whichever row is selected after removal.
                isLeft = false;
                removeAcount(pos);
            }

            @Override
            public void cancle() {

            }
        });
        textMsg.checkAndShow(appInterface.getDialogFragmentManager(), TextMsg.class.getSimpleName());
    }

    private void removeAcount(int i) {
        if (accountList != null && accountList.size()>i){

            // The account is removed from LoadAcount by id first, then from the local list.
            LoadAcount.getInstance().removeAccount(accountList.get(i).getAccountId());
            accountList.remove(i);

            notifyDataSetChanged();
            if (accountList.size() >0){
                // Clamps the selection after a shrink: with 3 accounts and selectPos 2, removing
                // one leaves size 2, so selectPos becomes 1.
                if (selectPos>-1 && selectPos>=accountList.size())
                    selectPos = accountList.size() -1;
            }else {
                // When the last account is removed, the app moves to the login page.
                appInterface.changePage(ConnectToProcessor.Stat.PAGE_LOGIN);
            }

            // The listener receives the remaining count, which is 0 after the last removal.
            acountListner.removeCallBack(accountList.size());
        }

    }



    /**
     * Indexes at or beyond the list size are ignored.
     */
    public void loginAcount(int i) {
        if (accountList != null && accountList.size()>i)
            acountListner.loginAccount(accountList.get(i));
    }


    public interface AcountListner{
        void loginAccount(Accounts account);
        void removeCallBack(int size);
    }
}
