package com.zalvevio.api.clc.util.multiplexing;

import com.zalvevio.api.base.util.CreateList;
import com.zalvevio.api.clc.util.multiplexing.MultiPlexingByTagLinker.LinkerType;

import java.util.ArrayList;
import java.util.List;
import java.util.ListIterator;

import javax.swing.AbstractListModel;

/**
 *
 * Use {@linkplain #createInstanceFromString} to create a new instance of this class
 *
 */



public class MultiPlexingTagListModel extends AbstractListModel{

    public static final String MAIN_SEPARATOR="";

    private List<MultiPlexingByTagLinker> list = new ArrayList<>();

    // serialized strings that select a default instance instead of being parsed
    private static final String[] DEFAULT_MARKERS = { decode(""), decode("") };

    // the marker strings are stored XOR-encoded
    private static String decode(String encoded){
        char[] chars = encoded.toCharArray();
        for(int i = 0; i < chars.length; i++){
            int key;
            switch(i % 5){
                case 0:
                    key = 70;
                    break;
                case 1:
                    key = 13;
                    break;
                case 2:
                    key = 50;
                    break;
                case 3:
                    key = 74;
                    break;
                default:
                    key = 22;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    @Override
    public Object getElementAt(int index){
        return list.get(index);
    }

    @Override
    public int getSize(){
        return list.size();
    }

    public void clear(){
        int size = list.size();
        list.clear();
        if(size>0){
            fireIntervalRemoved(this, 0, size-1);
        }
    }

    public void editLinker(MultiPlexingByTagLinker linker){
        fireContentsChanged(this, 0, getSize()-1);
    }

    /**
     * fills the model with information from a serialized string
     * @param serializedList
     */
    public void deserialzeFromString(String serializedList){
        list.clear();
        //check empty string
        if(serializedList==null){
            return;
        }
        if(MAIN_SEPARATOR.equals(serializedList)){
            //empty string...
            return;
        }
        String[] elements = serializedList.split(MAIN_SEPARATOR);
        for(String element : elements){
            list.add(new MultiPlexingByTagLinker(element));
        }
        fireIntervalAdded(this, 0, list.size());

    }

    /**
     * create instance and fill from information from a serialized string.
     * If no system information can be parsed from this string, a default set will be used instead
     * @param serializedList
     */
    public static MultiPlexingTagListModel createInstanceFromString(String serializedList){
        boolean containsNoSystemInformation;


        if(serializedList==null){
            return createDefaultInstance(false);
        }

        if(MAIN_SEPARATOR.equals(serializedList)){
            return createDefaultInstance(false);
        }

        if(serializedList.equals(DEFAULT_MARKERS[0])){
            return createDefaultInstance(false);
        }
        containsNoSystemInformation= serializedList.equals(DEFAULT_MARKERS[1]);
        if(containsNoSystemInformation==false){
            MultiPlexingTagListModel model = new MultiPlexingTagListModel();
            model.deserialzeFromString(serializedList);
            return model;
        }


        return createDefaultInstance(containsNoSystemInformation);

    }

    /**
     *
     * @param omitBarcode true if the barcode linker should be omitted
     */
    private static MultiPlexingTagListModel createDefaultInstance(boolean omitBarcode){
        MultiPlexingTagListModel model = new MultiPlexingTagListModel();

        if(omitBarcode==false){
            model.addLinker(new MultiPlexingByTagLinker(LinkerType.MULTIPLEX_BARCODE));
        }

        model.addLinker(new MultiPlexingByTagLinker(LinkerType.MULTIPLEX_SEQUENCE));

        return model;
    }

    /**
     * convert current list to a string
     */
    public String serializeToString(){
        StringBuilder stb = new StringBuilder();
        for(MultiPlexingByTagLinker linker : list){
            if(stb.length()>0){
                stb.append(MAIN_SEPARATOR);
            }
            stb.append(linker.serializeToString());
        }
        return stb.toString();
    }

    public void addLinker(MultiPlexingByTagLinker linker){
        list.add(linker);
        int index=getSize()-1;
        fireIntervalAdded(this, index, index);
    }

    public void resetBarcodes(){
        for(MultiPlexingByTagLinker linker : list){
            linker.resetBarcode();
        }
    }
    public void removeLinker(MultiPlexingByTagLinker linker){

        if(linker.getType() == LinkerType.MULTIPLEX_BARCODE){
            resetBarcodes();
        }

        ListIterator<MultiPlexingByTagLinker> iterator = list.listIterator();
        while(iterator.hasNext()){
            MultiPlexingByTagLinker l = iterator.next();
            if(l==linker){
                iterator.remove();
                fireIntervalRemoved(this, iterator.nextIndex(), iterator.nextIndex());
            }
        }
    }

    /**
     * @return true if this model contains multiple barcode elements
     */
    public boolean containsMultipleBarcodes(){
        return getBarcodesCount()>1;
    }

    /**
     * @return true of this model contains barcode specification
     */
    public boolean containsBarcode(){
        return getBarcodesCount()>0;
    }

    public boolean containsSequence(){
        for(MultiPlexingByTagLinker l : list){
            if(l.getType()==LinkerType.MULTIPLEX_SEQUENCE){
                return true;
            }
        }
        return false;
    }

    public boolean containsSequenceNotSampleKeys() {
        for(MultiPlexingByTagLinker l : list){
            if(l.getType()==LinkerType.TAGCOUNT_SEQUENCE){
                return true;
            }
        }
        return false;
    }

    public int getMaxNumberOfBins(){
        int numBins=1;
        for(MultiPlexingByTagLinker l : list){
            int num = l.getNumberOfBins();
            if(num>0){
                numBins*=num;
            }
        }
        return numBins;
    }

    public int getBarcodesCount(){
        int barcodeCount=0;
        for(MultiPlexingByTagLinker l : list){
            if(l.getType()==LinkerType.MULTIPLEX_BARCODE){
                barcodeCount++;
            }
        }
        return barcodeCount;
    }

    /**
     *
     * @return a regex for all the elements in this model
     */
    public String getRegex(){
        StringBuffer regex=new StringBuffer();
        for (int i = 0;i< list.size();i++){
            regex.append(
                    list.get(i).getRegex()
                    );
        }
        return regex.toString();
    }

    /**
     *
     * @return a regex for all the elements in this model
     */
    public String getRegexSequence(){
        StringBuffer regex=new StringBuffer();
        for(int i = 0;i< list.size();i++){
            regex.append(
                    list.get(i).getRegexSequence()
                    );
        }
        return regex.toString();
    }


    public int getMaxLengthOfSequence(){
        int noOfBases=0;
        for(MultiPlexingByTagLinker l : list){
            int curr=0;
            if(l.getType()==LinkerType.TAGCOUNT_SEQUENCE){
                curr=l.getFixedLength();
            }
            if(curr>noOfBases){
                noOfBases=curr;
            }
        }
        return noOfBases;
    }



    @Override
    public String toString(){
        return serializeToString();
    }

    public MultiPlexingByTagLinker getLinker(int index) {
        return list.get(index);
    }

    /**
     * update names in all barcode linkers
     * @param names the updated list of names
     */
    public void updateNames(List<String> names) {
        for(MultiPlexingByTagLinker l : list){
            if(l.getType() == LinkerType.MULTIPLEX_BARCODE){
                l.setNames(names);
            }
        }
    }

    /**
     * update sampleKeys in barcodelinker no.index
     * (ignoring linker that are not barcodes)
     * @param sampleKeys 
     */
    public void updateBarcode(int index,List<String> sampleKeys){
        int barcodecount = 0;   
        for(MultiPlexingByTagLinker l : this.list){
            if(l.getType() == LinkerType.MULTIPLEX_BARCODE){
                //check if current object is to be updated
                if(barcodecount==index){
                    l.setSampleKeys(sampleKeys);
                }
                barcodecount++;
            }
        }     
    }

    /**
     * @return first instance of names from barcode, else empty list...
     */
    public List<String> getNames() {
        for(MultiPlexingByTagLinker l : list){
            if(l.getType() == LinkerType.MULTIPLEX_BARCODE){
                return l.getNames();
            }
        }
        return CreateList.of();
    }

    /**
     * @return the barcodes from barcode no. 'index' (counting only barcodes and not, e.g., sequence linkers)
     */
    public List<String> getBarcode(int index) {
        int barcodecount = 0;
        for(MultiPlexingByTagLinker l : list){
            if(l.getType() == LinkerType.MULTIPLEX_BARCODE){
                //check if current object is to be used
                if(barcodecount==index){
                    return l.getSampleKeys();
                }
                barcodecount++;
            }
        }
        return CreateList.of();
    }

    /**
     *
     * @param index
     * @return the length of barcode no,index if existing, else -1
     */
    public int getBarcodeLength(int index){
        int barcodecount = 0;
        for(MultiPlexingByTagLinker l : list){
            if(l.getType() == LinkerType.MULTIPLEX_BARCODE){
                //check if current object is to be used
                if(barcodecount==index){
                    return l.getFixedLength();
                }
                barcodecount++;
            }
        }
        return -1;
    }
    
    public void updateLinker(int index, MultiPlexingByTagLinker value) {

        MultiPlexingByTagLinker currentLinker = getLinker(index);

        String current = currentLinker.serializeToString();
        if (current.equals(value.serializeToString())){
            //same linker...
            return;
        }

        //do actual update
        list.set(index, value);

        //notify listeneres
        fireContentsChanged(this, index, index);
    }


}
