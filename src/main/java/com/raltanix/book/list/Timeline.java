package com.raltanix.book.list;

import java.util.ArrayList;
import java.util.List;

public class Timeline {

    List<String> addresses;

    List<String> addressIds;

    public Timeline(){
    }

    public void setAddressIds(List<String> addressIds) {
        this.addressIds = addressIds;
    }

    public List<String> getAddressIds() {
        return addressIds;
    }

    public List<String> getAddresses(){
        return addresses;
    }

    public void addAddress(String address){
        if(addresses == null){
            addresses = new ArrayList<>();
        }
        addresses.add(address);
        this.setAddresses(addresses);
    }

    public void setAddresses(List<String> addresses){
        this.addresses = addresses;
    }

    public void addAddressId(String addressId){
        if(addressIds == null){
            addressIds = new ArrayList<>();
        }
        addressIds.add(addressId);
        this.setAddressIds(addressIds);
    }

    /**
     * Removes by position from both lists, and only when both exist. The index must be valid for
     * each list. addresses is changed first, so an index past the end of addressIds throws after addresses
     * has already shrunk.
     */
    public void removeAt(int index){
        if(addresses != null && addressIds != null){
            addresses.remove(index);
            addressIds.remove(index);
        }
    }

    /**
     * Clears only when both lists exist. If either is null, neither is cleared.
     */
    public void clearAll(){
        if(addressIds != null && addresses != null){
            addressIds.clear();
            addresses.clear();
        }
    }
}
