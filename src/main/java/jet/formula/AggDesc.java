/*
 * Describes one aggregation request: a field, a group, an aggregation code and an optional
 * special-function code, plus index slots (pass, grpidx, aggidx, calIndex) that only clone copies.
 * Equality and hashing use the field, group, code and special function, so two requests that
 * differ only in onFml or the index slots count as the same. writeToStream and readFromStream
 * carry the special function inside the group name string, joined by delim, and split it apart
 * again on read.
 */
package jet.formula;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class AggDesc {
    public java.lang.String fieldname;
    public java.lang.String groupname;
    /**
     * -1 means no special function; any other value is a Functions code and is written to streams
     * as a suffix of groupname.
     */
    public int specFunc=-1;
    public int aggCode;
    public boolean onFml;
    /**
     * pass, grpidx, aggidx and calIndex are copied by clone but are not written by writeToStream,
     * so a stream round trip leaves them at their defaults.
     */
    public int pass=-1;
    public int grpidx=-1;
    public int aggidx=-1;
    public int calIndex=-1;
    private int sumSqlType;
    /**
     * Four spaces that separate the group name from the special-function part, both in the stream
     * form and in getFullGroupName.
     */
    public static java.lang.String delim="    ";
    public AggDesc(){
        sumSqlType=0;
    }

    public AggDesc(java.lang.String fname, java.lang.String sname, int aggCode, boolean onFml){
        this.fieldname  = fname;
        this.groupname = sname;
        this.aggCode = aggCode;
        this.onFml = onFml;
        sumSqlType=0;
    }
    public AggDesc(java.lang.String fname, java.lang.String sname, int aggCode, boolean onFml,int specFunc){
        this(fname,sname,aggCode,onFml);
        this.specFunc=specFunc;
    }

    public AggDesc(java.lang.String fname, java.lang.String groupname, int aggCode){
        this.fieldname  = fname;
        this.groupname = groupname;
        this.aggCode = aggCode;
        this.onFml = false;
        sumSqlType=0;
    }
    public AggDesc(java.lang.String fname, java.lang.String groupname, int aggCode,int specFunc){
        this(fname,groupname,aggCode);
        this.specFunc=specFunc;
    }

    public void setSumSqlType(int sqltype){
        sumSqlType=sqltype;
    }
    public int getSumSqlType(){
        return this.sumSqlType;
    }
    
    /**
     * Compares fieldname, groupname, aggCode and specFunc but not onFml, matching the fields
     * hashCode mixes; the argument is cast without a type check, so a non-AggDesc argument throws
     * ClassCastException.
     */
    public boolean equals(Object arg){
        AggDesc aggdesc = (AggDesc)arg;
        if(aggdesc.fieldname.equals(this.fieldname)&&aggdesc.groupname.equals(this.groupname)&&aggdesc.aggCode==this.aggCode&&aggdesc.specFunc==this.specFunc){
            return true;
        }
        else
            return false;
    }

    /**
     * Null field or group names hash as 0; the result is built as 31*h + next over the same four
     * fields equals compares.
     */
    public int hashCode(){
        int h = fieldname==null?0:fieldname.hashCode();
        h = 31*h+(groupname==null?0:groupname.hashCode());
        h = 31*h+aggCode;
        h = 31*h+specFunc;
        return h;
    }

    public void readFromStream(DataInputStream ds) throws IOException {
        this.fieldname  = ds.readUTF();
        this.groupname = ds.readUTF();
        this.aggCode = ds.readInt();
        this.onFml = ds.readBoolean();
        // For example, a stored group "G1    3" splits at the first delim into groupname "G1" and
        // specFunc 3; a group name that itself contains delim would be split at that point too.
        int idx=groupname.indexOf(delim);
        if(idx!=-1){
            this.specFunc=Integer.parseInt(groupname.substring(idx+delim.length()));
            this.groupname=groupname.substring(0,idx);
        }
    }
    /**
     * Unlike the stream form, this appends the special function's name from Functions rather than
     * its numeric code.
     */
    public String getFullGroupName(){
        if(specFunc!=-1){
            return this.groupname+delim+Functions.getSpecFuncName(specFunc);
        }
        else
            return groupname;
    }

    public Object clone() {
        AggDesc clone = new AggDesc();
        clone.fieldname = this.fieldname;
        clone.groupname = this.groupname;
        clone.aggCode = this.aggCode;
        clone.onFml = this.onFml;
        clone.pass=pass;
        clone.grpidx=this.grpidx;
        clone.aggidx=this.aggidx;
        clone.calIndex=this.calIndex;
        clone.sumSqlType=this.sumSqlType;
        clone.specFunc=this.specFunc;
        return clone;
    }

    public void writeToStream(DataOutputStream ds) throws IOException {
        ds.writeUTF(this.fieldname);
        // Writes groupname + delim + the numeric code, the exact form readFromStream splits back
        // apart.
        if(specFunc!=-1){
            ds.writeUTF(this.groupname+AggDesc.delim+specFunc);
        }
        else
            ds.writeUTF(this.groupname);
        ds.writeInt(this.aggCode);
        ds.writeBoolean(this.onFml);
    }
    
    /**
     * For example SUM on field "amount" in group "G1" with no special function gives
     * "Summary{amount,G1}".
     */
    public String toString(){
        if(specFunc!=-1)
            return AggDesc.mapCodeToString(aggCode)+"{"+fieldname+","+groupname+","+Functions.getSpecFuncName(specFunc)+"}";
        else
            return AggDesc.mapCodeToString(aggCode)+"{"+fieldname+","+groupname+"}";
    }
    
    /**
     * Names only codes SUM through VRNCE; the RECMIN, RECMAX, RECSATISFY and RECNOTSATISFY codes
     * reach the default branch and throw Error, and so does toString for them.
     */
    public static final String mapCodeToString(int aggtype) {
        switch (aggtype) {
            case Aggregation.SUM:
                return "Summary";
            case Aggregation.CNT:
                return "Count";
            case Aggregation.DCNT:
                return "Distinctcount";
            case Aggregation.MAX:
                return "Maximum";
            case Aggregation.MIN:
                return "Minimum";
            case Aggregation.AVG:
                return "Average";
            case Aggregation.SQRSUM:
                return "SQRSUM";
            case Aggregation.POPSTDDEV:
                return "PopulationStdDev";
            case Aggregation.POPVRNCE:
                return "PopulationVariance";
            case Aggregation.STDDV:
                return "StdDev";
            case Aggregation.VRNCE:
                return "Variance";
            default:
                throw new Error("error agg type : " + aggtype);
        }
    }

}
