// Stand-in for the default ad network: shows nothing (see StandInNetwork).
package com.mivorio.dev337735.app648418;

public class DefaultNetwork extends StandInNetwork {
}
