/*
 * Loads results of type T and reports them to registered ResultLoadListener objects. It exposes
 * the count, the loading state and the current index, and offers refresh and cancel.
 */
package com.autonavi.xmgd.search;

public interface ResultLoader<T> {
    
    public int getCount();
    
    public void addListener(ResultLoadListener<T> listener);
    
    public void removeListener(ResultLoadListener<T> listener);

    public void refresh();

    public void cancel();
    
    public boolean isLoading();
    
    public int getCurrentIndex();
        
}
