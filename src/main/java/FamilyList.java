import java.io.Serializable;
import java.util.Vector;

public class FamilyList implements Serializable
  {
  /* array of families */
  private Vector   families;
  
  /* instantiation with empty array */
  public FamilyList()
    {
    families = new Vector ();
    }
  
  /* adds the GeneFamily family to the end of the array families */
  public void addFamily (final GeneFamily family)
    {
    // adds the GeneFamily family to the end of the array families 
    families.add (family);
    }
  
  /* insert the GeneFamily family at position i in the 
     array families */
  public void addFamily (final int i, final GeneFamily family)
    {
    // insert the GeneFamily family at position i in the array families 
    families.add (i,family);
    }

  /* insert the GeneFamily family at position j in the 
     array families and returns the position j */
  public int insertFamily (final GeneFamily family)
    {
    // Scan from the tail toward the front; the list is kept in descending gene count, so the scan
    // stops at the first family with more genes than the new one, or as many and a larger id.
    int i = length() -1;
    boolean searchSlot = true;
    
    // insert the GeneFamily family behind the last family with more genes
    while ( searchSlot != false && i > -1)
      {
      // Smaller families are passed over; among families of equal size, those with an id up to
      // the new family's id are passed over too.
      if (getFamily(i).size() < family.size())
        --i;
      else
        if (getFamily(i).size() == family.size() && getFamily(i).myID <= family.myID)
          --i;
        else
          searchSlot = false;
      }
    
    // add at the place where its gene number fits
    addFamily (i+1, family);
        
    // Returns the insert position; 0 means the family now heads the list, including when the list
    // was empty.
    return i+1;
    }


  /* returns the GeneFamily family from position i in families */
  public GeneFamily getFamily (final int i)
    {
    // returns the GeneFamily family from position i in families
    return (GeneFamily) families.elementAt (i);
    }

  /* returns true if GeneFamily family is in families */
  public boolean containsFamily (final GeneFamily family)
    {
    // returns true if GeneFamily family is in families
    return (families.contains(family));
    }
  
  /* returns the position where id is in families, length() if not found */
  public int whereIs (final int id)
    {
    // Linear scan by myID. When nothing matches, res ends at length(), which is one past the last
    // valid index, so callers must check it before calling getFamily.
    int res = 0;
    boolean found= false;
    // returns the position where id is in families 
    
    while (!found && res < length())
      if (getFamily(res).myID == id)
        found = true;
      else
        ++res;
    
    return res;
    }
  
  /* remove family i from families */
  public void removeFamily (final int i)
    {
    // remove family i from families 
    families.removeElementAt (i);
    }
    
  /* removes family from families */
  public void removeFamily (final GeneFamily family)
    {
    // removes family from families
    families.removeElement (family);
    }

  /* this reduces the range of familyIDs so that is starts from one 
     and goes to the size of the families */
  public void reduceRange()
    {
    // this reduces the range of familyIDs so that is starts from one 
    // and goes to the size of the families
    for ( int i = 0; i < length(); ++i )
      getFamily(i).setID (i+1);
    
    // update global familyID setting;
    GeneFamily.familyID = length()+1;
    }
  
  /* returns size of families */
  public int length()
    {
    // returns size of the Vector families
    return families.size();
    }

  public String toString()
    {
    // Each family goes on its own line between "{{" and "}}".
    String res = new String ("{{");
    int i;
        
    for (i=0; i< length(); ++i)
      res = res + getFamily(i).toString()+"\n";

    return res+"}}\n";
    }

  /* determine for every gene the position in its gene family */
  public void determineOrder()
    {
    // determine for every gene the position in its gene family 
    
    for ( int iFam = 0; iFam < length(); ++iFam)
      {
      // Positions are zero-based and follow the current vector order of genes inside each family.
      GeneFamily fam = getFamily(iFam);
      for (int iGene = 0; iGene < fam.size(); ++iGene)
        fam.getGene(iGene).setPosInGeneFamily(iGene);
      }
    }

  /* restores the order of the genes in every family */
  public void proveOrder()
    {
    // Calls restoreOrder on every family in list order.
    for ( int i = 0; i < length(); ++i)
      getFamily(i).restoreOrder();
    }
  }
