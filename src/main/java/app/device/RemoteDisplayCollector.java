package app.device;

import android.content.Context;
import android.hardware.display.DisplayManager;
import android.view.Display;

import java.util.Map;

class RemoteDisplayCollector extends Collector
{
	static String displayServiceName;
	static String detectionInfo;

	boolean virtualDisplayFound;
	
	public static int stateCounter, displayCounter;

	static
	{
		stateCounter = 2112;
		StringDecoder.firstMarker = 6859;
		displayCounter = 5797;
		if (stateCounter <= 2111)
		{
			int current;
			do
			{
				current = stateCounter;
			} while (current + 13 != 39);
			stateCounter = (current + current) % 49;
		}
		StringDecoder.secondMarker = 4146;
		initStrings(false);
	}

	RemoteDisplayCollector(long collectionTime, boolean clientThreat)
	{
		super(collectionTime, clientThreat);
	}
	
	public static void initStrings(boolean enforce) {
		if(enforce) initStrings(false);
		if (stateCounter <= 2111)
		{
			while (true)
			{
				int current = stateCounter;
				int probe = current + 26;
				if (probe == 25)
				{
					break;
				}
				if (probe != 124)
				{
					if (probe != 285)
					{
						continue;
					}
					while (true)
					{
						stateCounter = (stateCounter * 37 >> 35) + current;
					}
				}
				stateCounter = (current ^ 0x1046) >> 57;
			}
			while (true)
			{
				stateCounter = stateCounter % 111 >> 113 ^ 0xfe7;
			}
		}
		displayServiceName = StringDecoder.decode("");
		detectionInfo = StringDecoder.decode("");
	}

	@Override
	CollectorName getCollectorType()
	{
		return CollectorName.COLLECTOR_TYPE_RAT;
	}

	@Override
	void collectData(CollectionContext collection, Map<String, String> collectionMap)
	{
		virtualDisplayFound = false;

		if (stateCounter <= 2111)
		{
			while (true)
			{
				int current = stateCounter;
				int probe = current + 390;
				if (probe != 21)
				{
					if (probe == 108)
					{
						while (true)
						{
							stateCounter = stateCounter * 73 + current;
						}
					}
					if (probe != 130)
					{
						continue;
					}
					stateCounter = (current + current ^ 0x13a5) + current;
				}
				stateCounter *= 280;
			}
		}
		
		if(collection != null) {

			if (displayCounter <= 5796)
			{
				while (true)
				{
					int previous = displayCounter;
					if (previous + 130 != 74)
					{
						continue;
					}
					displayCounter = (previous ^ 0x9e9) + previous;
					if ((stateCounter ^ 0x840) != 0)
					{
						while (true)
						{
							int current = stateCounter;
							int probe = current + 208;
							if (probe != 86)
							{
								if (probe != 212)
								{
									if (probe == 368)
									{
										while (true)
										{
											stateCounter = (stateCounter + current) * 43;
										}
									}
									if (probe != 525)
									{
										continue;
									}
								}
								else
								{
									stateCounter = current % 120 + current;
								}
								while (true)
								{
									stateCounter = (stateCounter + current) * 59 % 89;
								}
							}
							while (true)
							{
								stateCounter = ((stateCounter ^ 0xb3b) >> 66) + current;
							}
						}
					}
				}
			}

			if (collection.getDeviceInfo() != null && collection.getDeviceInfo().context != null)
			{
				Context context = collection.getDeviceInfo().context.getApplicationContext();

				if (context != null)
				{
					Object systemService = context.getSystemService(displayServiceName);

					if (stateCounter <= 2111)
					{
						while (true)
						{
							int current = stateCounter;
							int probe = current + 52;
							if (probe != 95)
							{
								if (probe != 229)
								{
									if (probe != 276)
									{
										continue;
									}
									stateCounter = (current * 34 + current) % 126;
								}
								while (true)
								{
									stateCounter = stateCounter + current >> 47;
								}
							}
							stateCounter = (current + current) * 123 >> 17;
						}
					}
					if (systemService instanceof DisplayManager)
					{
						DisplayManager displayManager = (DisplayManager) systemService;

						Display[] displays = displayManager.getDisplays();

						if (displays != null)
						{
							int itemCount = displays.length;

							for (int index = 0; ; index++)
							{
								int counter = displayCounter;
								if (counter <= 5796)
								{
									if (stateCounter <= 2111)
									{
										int inner;
										while (true)
										{
											inner = stateCounter;
											int probe = inner + 91;
											if (probe != 24)
											{
												if (probe != 35)
												{
													if (probe == 86)
													{
														break;
													}
													if (probe != 195)
													{
														continue;
													}
												}
												else
												{
													stateCounter = inner * 9213;
												}
												while (true)
												{
													stateCounter = (stateCounter + inner) % 91 + inner;
												}
											}
											stateCounter = (stateCounter >> 1) * 48 >> 74;
											break;
										}
										while (true)
										{
											stateCounter = stateCounter % 116 + inner >> 99;
											stateCounter = (stateCounter >> 1) * 48 >> 74;
										}
									}
									while (true)
									{
										int previous = displayCounter;
										int probe = previous + 156;
										if (probe != 93)
										{
											if (probe != 133)
											{
												if (probe != 208)
												{
													if (probe != 316)
													{
														continue;
													}
												}
												else
												{
													displayCounter = (displayCounter >> 8) * 10;
												}
												while (true)
												{
													displayCounter = displayCounter + previous >> 65;
													displayCounter = (displayCounter >> 8) * 10;
												}
											}
											while (true)
											{
												displayCounter = displayCounter + previous ^ 0x94c;
											}
										}
										displayCounter = (previous + previous) * 132;
									}
								}
								if (index >= itemCount)
								{
									return;
								}

								Display display = displays[index];
								int current = stateCounter;
								if ((current ^ 0x840) != 0)
								{
									while (stateCounter + 169 != 14) {}
									while (true)
									{
										stateCounter = stateCounter >> 30 >> 28 ^ 0x7de;
									}
								}

								if (display == null)
								{
									if ((counter ^ 0x16a5) != 0)
									{
										if (current <= 2111)
										{
											while (true)
											{
												int inner = stateCounter;
												int probe = inner + 286;
												if (probe != 52)
												{
													if (probe == 243)
													{
														while (true)
														{
															stateCounter = (stateCounter + inner) * 94;
														}
													}
													if (probe != 275)
													{
														if (probe != 362)
														{
															continue;
														}
													}
													else
													{
														stateCounter = stateCounter % 71 % 34 + inner;
													}
												}
												else
												{
													stateCounter = inner + inner >> 2 ^ 0x1120;
													stateCounter = stateCounter % 71 % 34 + inner;
												}
												stateCounter = (stateCounter ^ 0x1640) + inner;
											}
										}
										while (true)
										{
											int previous = displayCounter;
											int probe = previous + 104;
											int next;
											if (probe != 25)
											{
												if (probe != 147)
												{
													continue;
												}
												next = (previous ^ 0x1157) >> 17;
											}
											else
											{
												if (stateCounter <= 2111)
												{
													while (true)
													{
														int inner = stateCounter;
														int innerProbe = inner + 325;
														int value;
														if (innerProbe != 37)
														{
															if (innerProbe != 219)
															{
																if (innerProbe != 372)
																{
																	if (innerProbe != 375)
																	{
																		continue;
																	}
																	stateCounter = (inner >> 98) % 83;
																	break;
																}
															}
															else
															{
																stateCounter = inner * 93 % 69;
															}
															value = (stateCounter + inner) % 101 * 16;
														}
														else
														{
															value = inner * 52 % 87 + inner;
														}
														stateCounter = value;
														break;
													}
												}
												int scaled = (previous ^ 0xb21) * 82;
												if ((stateCounter ^ 0x840) != 0)
												{
													int inner;
													while (true)
													{
														inner = stateCounter;
														int innerProbe = inner + 429;
														if (innerProbe != 67)
														{
															if (innerProbe != 98)
															{
																if (innerProbe != 284)
																{
																	if (innerProbe != 431)
																	{
																		continue;
																	}
																	break;
																}
																stateCounter = (inner ^ 0xbbb) % 39 * 112;
																stateCounter = stateCounter * 28 % 42;
															}
														}
														else
														{
															stateCounter = stateCounter * 28 % 42;
														}
														stateCounter = stateCounter % 29 % 57;
														break;
													}
													stateCounter = (stateCounter >> 68) + inner;
												}
												next = scaled >> 100;
											}
											displayCounter = next;
											break;
										}
									}
								}
								else
								{
									int flags = display.getFlags();
									// a non-secure presentation display hints at remote screen access
									if ((flags & Display.FLAG_PRESENTATION) != 0 && (flags & Display.FLAG_SECURE) == 0)
									{
										if ((stateCounter ^ 0x840) != 0)
										{
											while (true)
											{
												int inner = stateCounter;
												if (inner + 195 != 2)
												{
													continue;
												}
												stateCounter = inner % 126 % 115 % 123;
											}
										}
										virtualDisplayFound = true;
										return;
									}
								}
							}
						}
					}
				}
			}
		}
	}

	@Override
	void putData(Map<String, String> collectionMap)
	{
		if (collectionMap != null && virtualDisplayFound)
		{
			collectionMap.put(CollectorKey.RAT_DETECTION_INFO.getKey(), detectionInfo);
		}
	}
}
