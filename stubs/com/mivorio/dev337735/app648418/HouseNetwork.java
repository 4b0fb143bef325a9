// Stand-in for the house ad network: shows nothing (see StandInNetwork).
package com.mivorio.dev337735.app648418;

public class HouseNetwork extends StandInNetwork {
}
