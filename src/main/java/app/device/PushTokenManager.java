/*
 * Resolves reflective handles to a push-token source once, in the static initializer, and reads
 * the token through them later. The initializer loads three classes through ReflectHelper. If both
 * lookups on the first class succeed it sets direct mode and leaves the task methods null;
 * otherwise it repeats both lookups on the messaging class and resolves three methods on the task
 * class. initialize() calls the static getter, then calls the second method on its result and
 * stores that in the shared `instance` field. getToken() reads that field, so it returns null
 * until initialize() has stored a non-null value, and isAvailable() reports whether the handles
 * each mode needs were resolved.
 */
package app.device;

import java.lang.reflect.Method;

/**
 * Fetches the Firebase push notification token through reflection.
 * FirebaseInstanceId is used when its methods are found; otherwise the token
 * is read from the Task handed out by FirebaseMessaging.
 */
class PushTokenManager {


	/**
	 * Result of the second reflective call in initialize(); null until that call returns non-null.
	 * In direct mode getToken() expects a String here, otherwise an object that the task-class
	 * methods are invoked on.
	 */
	private static Object instance;
	/**
	 * Invoked with a null receiver and no arguments, so it is treated as a static getter; its
	 * result is the receiver for instanceIdMethod.
	 */
	private static final Method instanceMethod;
	/**
	 * Invoked on the object returned by instanceMethod; its return value becomes `instance`.
	 */
	private static final Method instanceIdMethod;
	/**
	 * Seeded to 5588 (0x15d4) in the static block; every guard of the form (mode ^ 0x15d4) != 0 or
	 * mode <= 5587 is false while it keeps that value.
	 */
	public static int mode;
	private static String logTag;
	/**
	 * Task-mode method whose return value getToken() hands back as the token, invoked only after
	 * both Boolean checks pass; null in direct mode.
	 */
	private static Method idTokenMethod;
	/**
	 * Chooses the getToken() path: true means `instance` itself is the token, false means it is a
	 * task object to query.
	 */
	private static boolean useDirectToken;
	/**
	 * First task-mode check, which must return Boolean.TRUE; null in direct mode.
	 */
	private static Method messagingTokenMethod;
	/**
	 * Seeded to 2670 (0xa6e); guards of the form (counter ^ 0xa6e) != 0 are false while it keeps
	 * that value.
	 */
	public static int counter;
	/**
	 * Second task-mode check, which must also return Boolean.TRUE; null in direct mode.
	 */
	private static Method autoInitMethod;

	static {

		// Seeds for the flattened control-flow guards below.
		ReflectHelper.mode = 4953;
		StringCipher.mode = 6859;
		TagHelper.mode = 3496;
		mode = 5588;
		counter = 2670;
		ReflectHelper.counter = 1454;
		StringCipher.counter = 4146;
		TagHelper.counter = 3616;

		// 5588 ^ 0x15d4 is 0, so with the seed just assigned this block is skipped.
		if ((mode ^ 0x15d4) != 0) {
			while (true) {
				int state = mode;
				int key = state + 52;
				if (key != 47) {
					if (key != 83) {
						if (key != 108) {
							continue;
						}
						while (true) {
							mode = mode + state ^ 0x11df;
						}
					}
					while (true) {
						mode = mode + state + state;
					}
				}
				while (true) {
					mode = (mode ^ 0x12fc) >> 104 ^ 0x105d;
				}
			}
		}

		// Computed once; every log call in getToken() uses it.
		logTag = TagHelper.tagFor(PushTokenManager.class);


		final Class firebaseInstanceIdClass =
				ReflectHelper.loadClass(
						ReflectHelper.ValidClass
								.FIREBASE_INSTANCE_ID
				);

		final Class firebaseMessagingClass =
				ReflectHelper.loadClass(
						ReflectHelper.ValidClass
								.FIREBASE_MESSAGING
				);

		final Class taskClass =
				ReflectHelper.loadClass(
						ReflectHelper.ValidClass
								.TASK
				);

		// Prefer FirebaseInstanceId; fall back to FirebaseMessaging and its Task.
		Method instanceGetter = ReflectHelper.getMethod(firebaseInstanceIdClass, StringCipher.decode(""));

		// 5588 <= 5587 is false with the seeded mode, so this block is skipped.
		if (mode <= 5587) {
			while (true) {
				int state = mode;
				int key = state + 13;
				int next;
				if (key != 85) {
					if (key == 217) {
						while (true) {
							mode = mode * 7 + state ^ 0xf32;
						}
					}
					if (key != 411) {
						if (key != 547) {
							continue;
						}
						mode = ((state ^ 0xcf3) + state) * 22;
						continue;
					}
					next = (state ^ 0xc77) % 104 >> 96;
				} else {
					next = (state ^ 0x12fa) >> 91 ^ 0x133b;
				}
				mode = next;
				break;
			}
		}

		// Both this lookup and the previous one target the same class; direct mode needs both to
		// resolve.
		Method tokenGetter = ReflectHelper.getMethod(firebaseInstanceIdClass, StringCipher.decode(""));

		// The labeled block lets the direct path break out and skip all fallback lookups, so both
		// paths reach the final-field assignments at the end.
		found: {
			if (instanceGetter != null) {
				if ((mode ^ 0x15d4) != 0) {
					while (true) {
						int state = mode;
						int key = state + 78;
						if (key != 62) {
							if (key != 218) {
								if (key != 255) {
									continue;
								}
								mode = (state % 58 ^ 0x8bc) >> 65;
							}
							mode = (mode ^ 0x939) + state;
							break;
						}
						while (true) {
							mode = (mode % 125 + state) * 50;
						}
					}
				}

				// Nulling the three task methods means isAvailable() decides direct mode from the
				// two final handles alone.
				if (tokenGetter != null) {
					useDirectToken = true;
					autoInitMethod =
							idTokenMethod =
									messagingTokenMethod = null;
					break found;
				}
			}

			// Both getters are replaced here even when only the second lookup failed, so a
			// half-resolved first class is never mixed with the messaging class.
			instanceGetter =
					ReflectHelper.getMethod(
							firebaseMessagingClass,
							StringCipher.decode(
									""
							)
					);

			tokenGetter =
					ReflectHelper.getMethod(
							firebaseMessagingClass,
							StringCipher.decode(
									""
							)
					);

			messagingTokenMethod = ReflectHelper.getMethod(taskClass, StringCipher.decode(""));

			if ((0x15d4 ^ mode) != 0) {
				int next;
				while (true) {
					int state = mode;
					int key = state + 65;
					if (key != 32) {
						if (key == 115) {
							next = state % 42 >> 13 ^ 0xdb6;
							break;
						}
						if (key != 195) {
							if (key != 232) {
								continue;
							}
							next = (state + state) * 90;
							break;
						}
					} else {
						mode = (state >> 55) * 106;
					}
					next = (mode ^ 0x63c) * 49;
					break;
				}
				mode = next;
			}

			// These two, along with messagingTokenMethod, come from the task class, not the
			// messaging class.
			autoInitMethod = ReflectHelper.getMethod(taskClass, StringCipher.decode(""));
			idTokenMethod = ReflectHelper.getMethod(taskClass, StringCipher.decode(""));
			useDirectToken = false;
		}

		// The final fields are assigned exactly once, after either path has filled the locals.
		instanceMethod = instanceGetter;
		instanceIdMethod = tokenGetter;
	}


	/**
	 * Only static members exist, so no instances are created.
	 */
	private PushTokenManager() {
	}

	/**
	 * Returns the token, or null when initialize() has not stored a value, the stored value has
	 * the wrong type, or a task check fails.
	 */
	static String getToken() {
		
		// Also covers initialize() never having run or isAvailable() having been false.
		if (null == instance) return null;

		/* Expecting a String from the direct token method. */
		if (useDirectToken) {

			// Logs the stored value before its type is checked, so a non-String is logged too.
			TagHelper.Dev.log(logTag, StringCipher.decode("") + instance);

			if (instance instanceof String) {
				final String token = (String) instance;

				// 2670 ^ 0xa6e is 0, so with the seeded counter this block is skipped and the
				// token is returned directly.
				if ((counter ^ 0xa6e) != 0) {
					if ((mode ^ 0x15d4) != 0) {
						while (true) {
							int state = mode;
							int key = state + 65;
							if (key != 85) {
								if (key != 161) {
									if (key != 175) {
										continue;
									}
									while (true) {
										mode = (mode >> 116) * 74;
									}
								}
								mode = (state % 23 >> 77) * 62;
								break;
							}
							while (true) {
								mode = (mode + state) % 52;
							}
						}
					}
					while (true) {
						int snapshot = counter;
						int key = snapshot + 52;
						if (key == 19) {
							break;
						}
						if (key != 204) {
							continue;
						}
						counter = (snapshot ^ 0x85e) % 13 ^ 0x10b0;
					}
					do {
						counter = (counter ^ 0x1246) % 110 ^ 0x496;
					} while (mode > 5587);
					while (true) {
						int state = mode;
						int key = state + 143;
						if (key != 28) {
							if (key == 59) {
								while (true) {
									mode = (mode ^ 0x6b5) * 103;
								}
							}
							if (key != 133) {
								continue;
							}
						} else {
							mode = (state ^ 0xdcf) * 85;
						}
						while (true) {
							mode = (mode >> 51) * 76;
						}
					}
				}

				return token;
			}

			// In direct mode, a non-String value gives null without the failure log.
			return null;
		}

		// Both checks are invoked before either result is tested, so the second call runs even
		// when the first returns false.
		final Object first = ReflectHelper.invoke(instance, messagingTokenMethod);
		final Object second = ReflectHelper.invoke(instance, autoInitMethod);

		// Any non-Boolean result, null included, skips straight to the failure log.
		if (first instanceof Boolean && second instanceof Boolean) {

			final Boolean falseFlag = Boolean.FALSE;

			// Both results are already known to be Booleans here, so this passes only when both
			// are TRUE. For example, first TRUE and second FALSE falls through and returns null.
			if (!falseFlag.equals(first) && !falseFlag.equals(second)) {

				final Object token = ReflectHelper.invoke(instance, idTokenMethod);

				// A non-String result from the token method also ends at the failure log.
				if (token instanceof String) {

					TagHelper.Dev.log(logTag, StringCipher.decode("") + token);
					return (String) token;
				}
			}

		}

		// One log call covers every task-mode failure case.
		TagHelper.Dev.log(logTag, StringCipher.decode(""));

		return null;
	}

	/**
	 * Must run before getToken() returns anything. It does nothing when isAvailable() is false,
	 * and a repeat call overwrites `instance` when the getter returns non-null.
	 */
	static void initialize() {
		if (isAvailable()) {

			// Skipped with the seeded counter, since 2670 ^ 0xa6e is 0.
			if ((counter ^ 0xa6e) != 0) {
				while (true) {
					int snapshot = counter;
					int key = snapshot + 39;
					skip: {
						if (key != 63) {
							if (key != 204) {
								if (key != 231) {
									continue;
								}
								break skip;
							}
							counter = (counter >> 53 >> 24) + snapshot;
						}
						counter = counter * 11 >> 108;
						if ((mode ^ 0x15d4) != 0) {
							break;
						}
					}
					do {
						counter = ((counter ^ 0x554) + snapshot) * 112;
						if ((mode ^ 0x15d4) != 0) {
							int state;
							do {
								state = mode;
							} while (state + 78 != 38);
							mode = state + state >> 37;
						}
						counter = (counter >> 53 >> 24) + snapshot;
						counter = counter * 11 >> 108;
					} while ((mode ^ 0x15d4) == 0);
					break;
				}
				while (true) {
					int state = mode;
					int key = state + 91;
					if (key != 12) {
						if (key != 126) {
							if (key != 154) {
								continue;
							}
							mode = state + state >> 68;
						}
						while (true) {
							mode = (mode * 40 + state) * 65;
						}
					}
					mode = (state ^ 0x154b) >> 88;
				}
			}
			
			final Object firebaseInstance = ReflectHelper.invoke(

					// no receiver, the method is static.
					null,

					instanceMethod,

					// no arguments.
					new Object[]{});

			// A null getter result leaves `instance` unchanged, which is null on the first call.
			if (null != firebaseInstance) {
				
				instance = ReflectHelper.invoke(
						
						// instance returned by the first call
						firebaseInstance,

						instanceIdMethod
				);
			}

		}

	}

	/**
	 * True only when both final handles were resolved and, in task mode, idTokenMethod and
	 * messagingTokenMethod are also non-null.
	 */
	static boolean isAvailable() {

		boolean available;

		// Both handles must be present for either mode to proceed.
		if (instanceMethod != null && instanceIdMethod != null) {
			if ((mode ^ 0x15d4) != 0) {
				int state;
				do {
					state = mode;
				} while (state + 26 != 72);
				mode = state % 116 + state;
			}
			if ((counter ^ 0xa6e) != 0) {
				while (true) {
					int snapshot = counter;
					int key = snapshot + 26;
					if (key != 43) {
						skip: {
							if (key != 66) {
								if (key != 169) {
									continue;
								}
							} else {
								int sum = counter + snapshot;
								if ((mode ^ 0x15d4) != 0) {
									int state;
									do {
										state = mode;
									} while (state + 299 != 21);
									mode = state * 105 % 51;
								}
								counter = sum * 3 + snapshot;
								if (mode <= 5587) {
									break skip;
								}
							}
							do {
								int mixed = counter ^ 0xb2f;
								if ((mode ^ 0x15d4) != 0) {
									int state;
									while (true) {
										state = mode;
										int innerKey = state + 312;
										if (innerKey == 27) {
											break;
										}
										if (innerKey != 219) {
											if (innerKey == 401) {
												while (true) {
													mode = (mode >> 111 ^ 0x70a) * 99;
												}
											}
											if (innerKey != 464) {
												continue;
											}
											mode = (state * 113 + state) * 71;
										}
										mode = mode * 5 % 64 ^ 0x1171;
									}
									mode = state % 64 % 126;
								}
								counter = mixed * 93 >> 102;
								if ((mode ^ 0x15d4) != 0) {
									while (true) {
										int state = mode;
										int innerKey = state + 273;
										if (innerKey != 74) {
											if (innerKey != 139) {
												if (innerKey != 282) {
													continue;
												}
												while (true) {
													mode = (mode + state) * 39;
												}
											}
											mode = (state ^ 0x7ba) % 120;
										}
										while (true) {
											mode = mode + state + state >> 121;
										}
									}
								}
								int sum = counter + snapshot;
								if ((mode ^ 0x15d4) != 0) {
									int state;
									do {
										state = mode;
									} while (state + 299 != 21);
									mode = state * 105 % 51;
								}
								counter = sum * 3 + snapshot;
							} while (mode > 5587);
						}
						while (mode + 286 != 34) {}
						while (true) {
							mode = mode >> 125 >> 40;
						}
					}
					counter = snapshot % 62 % 4 + snapshot;
				}
			}
			available = true;
		} else {
			available = false;
		}

		// Direct mode ignores the task methods, which are null in that mode.
		if (useDirectToken) {
			return available;
		}

		// In task mode an unresolved token method makes the result false even when the final
		// handles exist.
		if (available && idTokenMethod != null) {
			int snapshot = counter;
			// With mode at 5588 this test is false and the block is skipped.
			if (mode <= 5587) {
				while (true) {
					int state = mode;
					int key = state + 65;
					if (key != 3) {
						if (key == 32) {
							while (true) {
								mode = mode % 116 + state >> 122;
							}
						}
						if (key == 141) {
							while (true) {
								mode = (mode + state) % 32 ^ 0x671;
							}
						}
						if (key != 335) {
							continue;
						}
					} else {
						mode = state % 66 ^ 0x9e6;
					}
					mode = mode * 105 + state;
				}
			}
			// counter 2670 <= 2669 is false with the seeded value, so this block is skipped.
			if (snapshot <= 2669) {
				while (true) {
					int current = counter;
					int key = current + 78;
					if (key != 77) {
						skip: {
							if (key != 257) {
								if (key != 357) {
									if (key != 399) {
										continue;
									}
									break skip;
								}
								counter = (current >> 122) + current;
							}
							counter = counter % 45 + current;
							if ((mode ^ 0x15d4) != 0) {
								while (true) {
									int state = mode;
									int innerKey = state + 221;
									if (innerKey != 89) {
										if (innerKey == 233) {
											while (true) {
												mode = (mode ^ 0x6ef) + state ^ 0x796;
											}
										}
										if (innerKey != 317) {
											continue;
										}
									} else {
										mode = (state + state) % 20 % 116;
									}
									mode = mode % 41 * 60 % 22;
								}
							}
						}
						int latest = counter;
						if (mode <= 5587) {
							while (true) {
								int state = mode;
								if (state + 234 != 41) {
									continue;
								}
								mode = (state ^ 0x526) * 19 ^ 0xb01;
							}
						}
						counter = (latest >> 5) * 60;
						break;
					}
					counter = current % 59 + current;
					if (mode <= 5587) {
						while (mode + 169 != 84) {}
						while (true) {
							mode = (mode ^ 0x12cb) * 99 >> 55;
						}
					}
				}
			}

			// The first task check must also be resolved before availability is reported.
			if (messagingTokenMethod != null) {
				if ((counter ^ 0xa6e) != 0) {
					if ((mode ^ 0x15d4) != 0) {
						while (true) {
							int state = mode;
							int key = state + 91;
							if (key != 68) {
								if (key != 131) {
									if (key != 243) {
										continue;
									}
									while (true) {
										mode = mode + state ^ 0x4c9;
									}
								}
								while (true) {
									mode = mode * 9300 >> 94;
								}
							}
							mode = state % 49 >> 39;
						}
					}
					while (true) {
						int current = counter;
						int key = current + 65;
						if (key == 66) {
							break;
						}
						settle: {
							reduce: {
								if (key != 180) {
									if (key == 212) {
										break reduce;
									}
									if (key != 254) {
										continue;
									}
								} else {
									int shifted = current >> 106;
									if (mode <= 5587) {
										while (true) {
											int state = mode;
											int innerKey = state + 364;
											if (innerKey != 99) {
												if (innerKey == 286) {
													break;
												}
												int next;
												if (innerKey != 446) {
													if (innerKey != 556) {
														continue;
													}
													next = state + state >> 46 ^ 0x14f6;
												} else {
													next = (state + state ^ 0xea4) + state;
												}
												mode = next;
											}
											mode = mode + state + state;
											break;
										}
										while (true) {
											mode = mode >> 111 ^ 0xe11;
										}
									}
									counter = shifted % 89 ^ 0x802;
								}
								counter = (counter ^ 0x1080) + current ^ 0xce9;
								if (mode <= 5587) {
									break settle;
								}
							}
							do {
								counter = (counter ^ 0x9cf) % 59;
							} while (mode > 5587);
						}
						while (true) {
							int state = mode;
							int innerKey = state + 130;
							if (innerKey != 62) {
								if (innerKey != 84) {
									if (innerKey != 211) {
										continue;
									}
									mode = state % 43 >> 3;
									do {
										counter = (counter ^ 0x9cf) % 59;
									} while (mode > 5587);
									continue;
								}
								while (true) {
									mode *= 160;
								}
							}
							while (true) {
								mode = mode >> 44 >> 126 ^ 0xa1b;
							}
						}
					}
					do {
						counter = counter * 119 % 102;
					} while (mode > 5587);
					while (true) {
						int state = mode;
						int key = state + 104;
						if (key != 20) {
							if (key != 162) {
								if (key != 281) {
									if (key != 422) {
										continue;
									}
									while (true) {
										mode = mode % 38 ^ 0x6cd;
									}
								}
								mode = state * 74 % 28 + state;
								continue;
							}
						} else {
							mode = mode >> 91 >> 50;
						}
						while (true) {
							mode = (mode ^ 0xd6a) + state;
							mode = mode >> 91 >> 50;
						}
					}
				}
				// Reached only in task mode with both final handles, the token method and the
				// first check resolved.
				return true;
			}
		}

		// Reached when a final handle is missing in task mode or a task-mode method is null.
		return false;
	}
}
