/*
 * Serves group values for records by search code, fetching each leaf group from the communicator
 * on first use and caching it. getValues fills the record from the leaf and then from each parent
 * up the chain.
 */
package jet.datastream;

import java.util.Vector;

import jet.connect.Groupable;
import jet.connect.Record;

public class DSGroupList implements Groupable {
    Vector groups;
    Communicator communicator;
    int branchIndex;

    public void getValuesByRecordNumber(Record record) {
        throw new RuntimeException(
                "Can not access this method on client commuicator. " +
                "Record number is " + record.getRecordIndex());
    }

    public DSGroupList(Communicator comm, int branchIndex, int searchCode) {
        groups = new Vector(searchCode);
        // setSize fills every slot with null, so getValues can detect a missing leaf; codes
        // outside 0 to searchCode-1 throw.
        groups.setSize(searchCode);
        this.branchIndex = branchIndex;
        this.communicator = comm;
    }

    public void getValues(int seachCode, Record record) {
        DSLeafGroup leaf = (DSLeafGroup) groups.elementAt(seachCode);
        if (leaf == null) {
            leaf = communicator.getGroupBranch(branchIndex, seachCode);
            groups.setElementAt(leaf, seachCode);
        }
        while (leaf != null) {
            leaf.fillRecord(record);
            leaf = leaf.parent;
        }
    }

    public int size() {
        return groups.size();
    }

}
