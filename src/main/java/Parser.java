import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.Vector;

/**
 * the parser class read the necessary input data.
 */

public class Parser {

    /**
     * Progress counter shared by readFiles and denoteBlastHit. It is reset at the start of each
     * phase.
     */
    static int counter = 0;

    
    /**
     *read the list of to be analyzed genomes. Each line in this list file represents one genome.
     */
	
    public static Vector parseGenomeList(File f) throws IOException {
	
	String line;
	Vector genomes = new Vector();

	BufferedReader br = new BufferedReader(new FileReader(f));

	String name = new String();
	String tag = new String();
	String long_tag = new String();
	String path = new String();

	int nr = 0;

	// Reading stops at the first line of 20 characters or fewer, so a blank or short line ends the
	// list.
	while( ( (line = br.readLine()) != null) && (line.length() > 20)) {

	    //read the genome name
	    int k = 0;
	    // Columns are tab separated: name, long tag, tag, then the path to the end of the line. A
	    // line with fewer than three tabs throws StringIndexOutOfBoundsException.
	    for(;line.charAt(k) != '\t';k++){};
	    name = line.substring(0,k);
	    k++;

	    //read the genome long tag
	    int start = k;
	    for(;line.charAt(k) != '\t';k++){};
	    long_tag = line.substring(start,k);
	    k++;

	    //read the genome tag
	    start = k;
	    for(;line.charAt(k) != '\t';k++){};
	    tag = line.substring(start,k);

	    //read the path
	    path = line.substring(k + 1, line.length());
	    // nr is the line's position in the list, starting at 0.
	    genomes.addElement(new Genome(name,tag,long_tag,path,nr));
	    nr++;

	}
	
	br.close();
	return(genomes);
    }


    /**
     * read all the necessary files and constructs the genome array
     */

   public static Genome[] readFiles(Vector genomes, ClusterViewer viewer) throws IOException {

       String line;


       counter = 0;

       try{

	   viewer.status = "starting...";
	   //copy genomes in new array for later reference  and reinitialize
    
	   Genome[] genomeArray = new Genome[genomes.size()];
   
	   for(int k = 0; k < genomes.size(); k++) {
	       Genome x = (Genome)genomes.elementAt(k);
	       // Fresh copies are made so that each genome's number equals its index in the returned
	       // array.
	       genomeArray[k] = new Genome(x.name,x.tag,x.long_tag,x.path,k);
	   }
   
   
	   int ngenomes = genomeArray.length;

	   //read in annotation 


	   for(int k=0;k< genomeArray.length;k++){
	       Vector seq = new Vector();
	       // Annotation progress is the percentage of genomes done, for example 2 of 8 gives 25.
	       viewer.progress = (int)(100F*((float)counter/ngenomes));
	   
	   
	       // The file name is the working directory, then the long tag, then the annotation suffix
	       // and its tag.
	       File annotationFile = new File(FindFamily.workingDirectory+File.separatorChar+genomeArray[k].long_tag+FindFamily.annoSeparator+FindFamily.annoSeparatorTag);

	       BufferedReader anno = new BufferedReader(new FileReader(annotationFile));

	       viewer.status = "Processing: " + annotationFile.getName();
       
	       while( (line = anno.readLine()) != null){

		   if(viewer.abort){
		       // Abort closes the current reader and returns null at once.
		       anno.close();
		       return null;
		   }
		   seq.add(Parser.denoteAnnotation(line,genomeArray[k]));
		   viewer.progress = (int)(100F*((float)counter/ngenomes));
	       }
	   
	       // The gene array is sized from the last line's gene, so annotation lines must end with
	       // the highest gene number. An empty file throws ArrayIndexOutOfBoundsException here,
	       // and the catch below handles it.
	       genomeArray[k].initGeneArray((Gene)seq.elementAt(seq.size()-1));
	   
	       for(int i = 0; i < seq.size(); i++) {
		   genomeArray[k].fillGeneArray((Gene)seq.elementAt(i));
	       }
	       anno.close();
	       counter++;
	   }

	   //read in blast data

	   int ngenes = 0;


	   for(int q = 0; q < genomeArray.length; q++){
	       // ngenes is the total gene count over all genomes. It is the denominator for blast
	       // progress.
	       ngenes = ngenes + genomeArray[q].maxGene;
	   }

	   // From here on, counter counts only hits of a gene against itself, which denoteBlastHit
	   // increments.
	   counter = 0;
	   for(int k=0;k<genomeArray.length;k++){
	       viewer.progress = (int)(100F*((float)counter/ngenes));

	       File blastFile = new File(FindFamily.workingDirectory+File.separatorChar+genomeArray[k].long_tag+FindFamily.blastSeparator+FindFamily.blastSeparatorTag);
	       BufferedReader data = new BufferedReader(new FileReader(blastFile));
       
	       viewer.status = "Processing: " + blastFile.getName();
       
	       while( (line = data.readLine()) != null) {
		   if(viewer.abort){
		       data.close();
		       return null;
		   }
		   Parser.denoteBlastHit(line, genomeArray[k], genomeArray);
		   viewer.progress = (int)(100F*((float)counter/ngenes));
	       }
	       data.close();
	   }

	   return genomeArray;
       }
       catch (ArrayIndexOutOfBoundsException e) {
	   // An out-of-range gene number is reported through the viewer, and no genomes are returned.
	   viewer.exception = e;
	   viewer.error =true;
	   System.out.println("Check value ''maximal gene numbers''");
	   return null;
       }


   }




    /**
     * Fixed columns: chars 2-5 hold the query gene, 7-8 the subject genome tag and 9-12 the
     * subject gene. From char 14 the tab-separated fields are identity, length, mismatches, gaps,
     * query start and end, subject start and end, e-value and bit score.
     */
    public static void denoteBlastHit(String line, Genome g1, Genome[] genomes){

	int k = 2;

	//read query gene
	int start = k;
	int k1 = k+4;

	int g1gene = Integer.parseInt(line.substring(start,k1));

	//read subject gene
	int g2gene = Integer.parseInt(line.substring(9, 13));

	//read subject genome
	int g2 = Parser.resolveGenome(line.substring(7,9),genomes);
	if(g2 == -1){
	    // Hits against tags not in the genome list are dropped before any gene lookup.
	    return; //skip hits against genomes that are not in the list
	}

	k = 14; start = k;
	
	Genome gx = genomes[g2];

	Gene q = g1.getGene(g1gene);
	Gene s = gx.getGene(g2gene);
	
	// A self hit (same Gene object) counts as one gene processed for the progress bar.
	if(q == s){
	    counter++;
	}

	//read percent identity

	while(line.charAt(k) != '\t'){k++;}
	float ident = Float.parseFloat(line.substring(start,k));
	k++; start = k;

	while(line.charAt(k) != '\t'){k++;}
	int length = Integer.parseInt(line.substring(start,k));
	// The parsed alignment length is increased by one before it is used for coverage and stored.
	length = length + 1;
	k++; start = k;

	while(line.charAt(k) != '\t'){k++;}
	int mismatches = Integer.parseInt(line.substring(start,k));
	k++; start = k;

	while(line.charAt(k) != '\t'){k++;}
	int gaps = Integer.parseInt(line.substring(start,k));
	k++; start = k;

	while(line.charAt(k) != '\t'){k++;}
	int qstart = Integer.parseInt(line.substring(start,k));
	k++; start = k;

	while(line.charAt(k) != '\t'){k++;}
	int qend = Integer.parseInt(line.substring(start,k));
	k++; start = k;

	while(line.charAt(k) != '\t'){k++;}
	int sstart = Integer.parseInt(line.substring(start,k));
	k++; start = k;

	while(line.charAt(k) != '\t'){k++;}
	int send = Integer.parseInt(line.substring(start,k));
	k++; start = k;

	while(line.charAt(k) != '\t'){k++;}
	double eValue = Double.parseDouble(line.substring(start,k));
		
	if(eValue == 0){
	    // A zero e-value is stored as 1E-180, so later values are never exactly zero.
	    eValue = 1E-180;
	}

	k++; start = k;

	float bit = Float.parseFloat(line.substring(k, line.length()));


	// Coverage is relative to the longer of the two genes, for example 300+1 over max(400, 350)
	// gives about 0.75.
	float cover = (float)length/(float)(Math.max(q.length,s.length));
	cover = Math.min(cover,100);


	// The hit is recorded only on the query gene.
	q.blastHits.addHit(new BlastHit(q,s,ident,length,mismatches,gaps,qstart,qend,sstart,send,eValue,bit,cover));
	    
    }
    
    /**
     *get the index of the genome with the given tag, or -1 if there is none
     */


    public static int resolveGenome(String s, Genome[] genomes){
	int x = -1;

	for(int k = 0; k < genomes.length; k++){

	    // No break: if several genomes share a tag, the last one wins.
	    if(s.equals(genomes[k].tag)){
		x = k;
	    }
	}
    
	return x;
    }
    


    /**
     * get the gene id, orientation, location, contig and names from an annotation line
     */

    public static Gene denoteAnnotation(String line, Genome g1){

	// Chars 6-10 hold the five-digit gene number, and the tab-separated fields start after char
	// 11.
	int k = 6;
	int start = k;
	int k1 = k+5;


	int geneNo = Integer.parseInt(line.substring(start,k1));

	k = k1+1;

	//skip the first field
	while(line.charAt(k) != '\t'){k++;}

	k++; k1 = k;
	while(line.charAt(k) != '\t'){k++;}

	boolean forward = false;
	// Only "+" means forward. Any other strand text is taken as reverse.
	if(line.substring(k1,k).equals("+")){
	    forward = true;
	}

	k++; k1 = k;
	while(line.charAt(k) != '\t'){k++;}

	int length = Integer.parseInt(line.substring(k1,k));

	//skip one field
	k++;
	while(line.charAt(k) != '\t'){k++;}

	k++; k1 = k;
	while(line.charAt(k) != '\t'){k++;}
	String contig = line.substring(k1,k);

	//skip two fields
	k++;
	while(line.charAt(k) != '\t'){k++;}
	k++;
	while(line.charAt(k) != '\t'){k++;}

	k++; k1 = k;
	while(line.charAt(k) != '\t'){k++;}
	String annotation = line.substring(k1,k);

	k++; k1 = k;
	while(line.charAt(k) != '\t'){k++;}
	String gene = line.substring(k1,k);
	
	// The tenth field, read after the annotation text in the ninth, is used as the gene name.
	return new Gene(g1, geneNo,gene,forward,length,contig,annotation);
    }



}
