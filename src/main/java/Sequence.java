/*
 * Stores one genome's genes as parallel arrays, each with a number in elem plus orientation,
 * category, annotation and name strings. Only indices 1 to length-2 are filled, leaving slot 0 and
 * the last slot empty. delZeros copies a sequence without its zero elements and keeps the same
 * layout. Colours are allocated lazily per position, and the static greatestElement holds the
 * largest element seen across all instances.
 */
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.Serializable;

/**
 * a sequence of values
 */

public final class Sequence implements Serializable{

    public String name = "";
    public String shortName;
    
    public int length;
    
    public int[] elem;

    public boolean[] negative;    
    public static int greatestElement = 0;
    
    public String[] gene;  
    public String[] code;
    public String[] annotation;
    public String[] geneName;
    public String[] trembleID;
    
    public int[] color;
    public int unclassified = 0;

    
    /**
     * An orientation of -1 marks the gene as negative; any other value counts as forward.
     */
    public Sequence(int[] array,int[] orientation,String nam,String[] category,String[] gen,String[] anno,String[] geneNa,String[] trembleCod){
		
	name = nam;
	shortName = cut(name);
	elem = new int[array.length];
	negative = new boolean[array.length];
	code = new String[array.length];
	gene = new String[array.length];
	annotation  = new String[array.length];
	geneName = new String[array.length];
	trembleID = new String[array.length];
	for(int k = 1; k < array.length-1; k++){
	    elem[k] = array[k];
	    // greatestElement is static, so it only grows over every sequence built this way.
	    if(elem[k] > greatestElement){
		greatestElement = elem[k];
	    }
	    // A value of 0 counts as unclassified; delZeros uses this count to size its result.
	    if(elem[k] == 0){
		unclassified++;
	    }
	    if(orientation[k] == -1){
		negative[k] = true;
	    }
	    else{
		negative[k] = false;
	    }
			
	    gene[k] = gen[k]; 
	    code[k] = category[k];
	    annotation[k] = anno[k];
	    geneName[k] = geneNa[k];
	    trembleID[k] = trembleCod[k];
	}
	length = array.length;
    }

    public Sequence(int[] array, String nam){

	elem = new int[array.length];
	for(int k = 1; k < array.length-1; k++){
	    elem[k] = array[k];
	}
	length = array.length;
	name = nam;
    }

    public Sequence(){
	
    }
    
    /**
     * Names of 33 or more characters are cut to their first 32; a name of exactly 32 is kept
     * whole.
     */
    public String cut(String s){
	String cutName;
	if(s.length() >= 33){
	    cutName = s.substring(0,32);
	}
	else{
	    cutName = s;
	}
	return cutName;
    }

    public String toString(int nr){
	
	String ret = new String("");
	
	for(int k = 1; k < length-1; k++){
	    
	    // The stored element stays positive; orientation appears only on output, so element 7 at
	    // position 3 of sequence 2 prints as "2-3: -7".
	    if(negative[k]){
		int i = elem[k]*-1;
		ret = ret + nr + "-" + k + ": " + i + "\n";
	    }
	    else{
		ret = ret + nr + "-" + k + ": " + elem[k] + "\n";
	    }
	}
	return ret;
    }
	
    /**
     * Returns -1 for every index until setColor has allocated the array.
     */
    public int getColor(int index){
	if(color != null){
	    return color[index];
	}
	else{
	    return -1;
	}
    }
	
    public void setColor(int index, int c){
	if(color != null){
	    color[index] = c;
	}
	else{
	    // The first call allocates the array and sets every slot to -1, so unset positions read
	    // the same as before.
	    color = new int[length];
	    for(int k=0; k< length ; k++){
		color[k] = -1;
	    }
	    color[index] = c;
	}
    }
	
    public void toStream(int index, FileOutputStream out) throws IOException {
	for(int k =0; k < length; k++){
	    if(negative[k]){
		int i = elem[k]*-1;
		out.write(new String(index + "-" + k + ": " + i + "\n").getBytes());
	    }
	    else{
		out.write(new String(index + "-" + k + ": " + elem[k] + "\n").getBytes());
	    }
	}		

    }

    public static Sequence delZeros(Sequence s){  //returns a Sequence with out Element "0"
	    
	Sequence res = new Sequence();

	res.name = s.name;
	res.shortName = s.shortName;


	// Example: length 5 with one zero among positions 1..3 gives a result of length 4. The two
	// non-zero genes land at 1 and 2, keeping the empty first and last slots.
	int resLength = s.length - s.unclassified;

	int pos = 1;

	res.elem = new int[resLength];
	res.negative = new boolean[resLength];
	res.annotation  = new String[resLength];
	res.code = new String[resLength];
	res.gene = new String[resLength];
	res.trembleID = new String[resLength];
	res.geneName = new String[resLength];

	for(int k = 1; k < s.length-1; k++){

	    if(s.elem[k] != 0){
		res.elem[pos] = s.elem[k];
		res.negative[pos] = s.negative[k];
		res.annotation[pos] = s.annotation[k];
		res.code[pos] = s.code[k];
		res.gene[pos] = s.gene[k];
		res.trembleID[pos] = s.trembleID[k];
		res.geneName[pos] = s.geneName[k];
		pos++;
	    }
	}

	res.unclassified = 0;
	res.length = res.elem.length;
	return res;
    }
	
    public static int abs(int d){
	int dd = d;
	if(d < 0){
	    dd = dd * -1;
	}
	return dd;
    }
	
    public void printScreen(){
	System.out.println("\n" + name + ":");
	for(int k=0; k < length; k++){
	    System.out.print(k+ "-"+elem[k]+ " ");
	}
    }

}
