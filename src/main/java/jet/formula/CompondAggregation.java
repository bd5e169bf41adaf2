/*
 * Base for aggregates computed from other aggregations rather than from records. The usedAggs
 * array holds this object at index 0 and its inputs after it; getValue computes the result once
 * through computeValue and caches it in agg. The stream methods write and read the inputs' aggidx
 * values, skipping index 0.
 */
package jet.formula;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import jet.connect.DbValue;
import jet.connect.Record;

public abstract class CompondAggregation extends Aggregation{   
	Aggregation[] usedAggs;
   
    int[] aggIdxs;
    
    /**
     * Records are not read here; the aggregations in usedAggs accumulate them.
     */
    public void exec(Record rec){
    }
    
    /**
     * The result is cached; it is recomputed only after agg returns to null, as Aggregation.reset
     * does for non-numeric values.
     */
    public DbValue getValue(){//used to get the agg value
		if(agg==null)
        {
            agg=computeValue();
		}
		return agg;
    }

    public CompondAggregation(){
    }   
    public CompondAggregation(AggDesc agg1){
        super(agg1);
    }    

    abstract DbValue computeValue();
    
    /**
     * Reads only the count and the input indices, not the descriptor writeDescToStream writes
     * first; slot 0 stays 0 and usedAggs is left empty at the read size.
     */
    public void readDescFromStream(DataInputStream ds) throws IOException {
        int size=ds.readInt();
        this.aggIdxs=new int[size];
        this.usedAggs=new Aggregation[size];
        for(int i=1;i<aggIdxs.length;i++){
            aggIdxs[i]=ds.readInt();
        }
    }

    public Aggregation deepClone() {
        CompondAggregation newobj=(CompondAggregation)super.deepClone(); 
        newobj.usedAggs=new Aggregation[usedAggs.length];
        System.arraycopy(usedAggs,0,newobj.usedAggs,0,usedAggs.length);
        return newobj;
    }

    public int[] clearIdxs(){
        int[] tmp=aggIdxs;
        this.aggIdxs=null;
        return tmp;
    }

    public void writeDescToStream(DataOutputStream ds) throws IOException {
        this.desc.writeToStream(ds);
        ds.writeInt(this.usedAggs.length);
        // Starts at 1 because index 0 is this aggregation; readDescFromStream reads the same
        // layout back into aggIdxs.
        for(int i=1;i<usedAggs.length;i++){
            ds.writeInt(usedAggs[i].desc.aggidx);
        }
    }
    public Object clone() {
        CompondAggregation ret=null;
        ret=(CompondAggregation)super.clone();
        ret.usedAggs=new Aggregation[usedAggs.length];
        System.arraycopy(this.usedAggs,0,ret.usedAggs,0,usedAggs.length);
        return ret;
    }

    public Aggregation[] getUsedAggs() {
        return this.usedAggs;
    }
    public void setUsedAggs(Aggregation[] aggs){
        this.usedAggs=aggs;
    }
}
