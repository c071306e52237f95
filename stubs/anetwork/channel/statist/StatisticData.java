// Stand-in for the network SDK's StatisticData: the statistics of one request, sent across processes as a Serializable.
package anetwork.channel.statist;

import java.io.Serializable;

public class StatisticData implements Serializable {
    private static final long serialVersionUID = 1L;
}
