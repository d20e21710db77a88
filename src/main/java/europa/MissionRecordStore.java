package europa;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.EOFException;
import java.io.IOException;
import java.util.Vector;

import javax.microedition.lcdui.Form;
import javax.microedition.rms.RecordComparator;
import javax.microedition.rms.RecordEnumeration;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;
import javax.microedition.rms.RecordStoreNotFoundException;

/**
 * One record store per mission, named "mise" plus the level. Each record holds an int score
 * followed by a UTF name.
 */
public class MissionRecordStore implements RecordComparator {
	private RecordStore store = null;

	// comparator to order scores
	public int compare(byte[] a1, byte[] a2) {
		ByteArrayInputStream bais1 = new ByteArrayInputStream(a1);
		DataInputStream dis1 = new DataInputStream(bais1);
		ByteArrayInputStream bais2 = new ByteArrayInputStream(a2);
		DataInputStream dis2 = new DataInputStream(bais2);
		int v1 = 0, v2 = 0;
		try {
			v1 = dis1.readInt();
			v2 = dis2.readInt();
		} catch (EOFException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		if (v1 < v2)
			return RecordComparator.FOLLOWS;
		if (v1 > v2)
			return RecordComparator.PRECEDES;
		else
			return RecordComparator.EQUIVALENT;
	}

	private void openStore(int level) {
		try {
			// Creates the store when missing. If opening fails, store keeps its previous value.
			store = RecordStore.openRecordStore("mise" + level, true);
		} catch (RecordStoreException ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * 
	 * @param name
	 *            jméno, kterému se hledá skóre
	 * @param score
	 *            nové skóre
	 * @return id záznamu, pokud je jméno nalezeno s nižším skóre; -1, pokud
	 *         je jméno nalezeno s vyšším nebo stejným skóre nebo nastala
	 *         chyba; -2, pokud jméno nebylo nalezeno
	 */
	private int findRecord(String name, int score) {
		try {
			// Assumes record ids run from 1 to getNumRecords without gaps.
			for (int i = 1; i <= this.store.getNumRecords(); i++) {
				byte[] a = this.store.getRecord(i);
				ByteArrayInputStream bais = new ByteArrayInputStream(a);
				DataInputStream dis = new DataInputStream(bais);
				try {
					int v = dis.readInt();
					String str = dis.readUTF();
					if (name.compareTo(str) == 0) {
						if (score > v)
							return i;
						else
							return -1;
					}
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			// pokud jméno nebylo nalezeno, vrátí -2
			return -2;
		}
		// Pokud nastal nenadálý problém, vrátí -1
		catch (RecordStoreException ex) {
			ex.printStackTrace();
			return -1;
		}
	}

	/**
	 * 
	 * @param score
	 *            celkové bodové skóre
	 * @param name
	 *            jméno uživatele
	 * @param level
	 *            úroveň hry
	 */
	public void saveRecord(int score, String name, int level) {

		// nastaví parametry databáze
		openStore(level);

		// zjistí jestli záznam existuje a do rec dá id záznamu, kdyz ne tak
		// vytvori
		int rec = findRecord(name, score);
		// The name already has an equal or higher score, so nothing is written.
		if (rec == -1) {
			try {
				store.closeRecordStore();
			} catch (RecordStoreException ex) {
				ex.printStackTrace();
			}
			return;
		}

		// Skóre hráče vytvoří
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		DataOutputStream das = new DataOutputStream(baos);
		try {
			das.writeInt(score);
			das.writeUTF(name);
		} catch (IOException e) {
			e.printStackTrace();
		}
		// This layout must match the readers in compare, findRecord, listRecords and showTotals.
		byte[] b = baos.toByteArray();

		// přidá nebo změní existující položku
		try {
			if (rec == -2)
				store.addRecord(b, 0, b.length);
			else
				store.setRecord(rec, b, 0, b.length);
		} catch (RecordStoreException ex) {
			ex.printStackTrace();
		}

		// zavře databázi
		try {
			store.closeRecordStore();
		} catch (RecordStoreException ex) {
			ex.printStackTrace();
		}

	}

	/**
	 * Showes all the scores in descending order
	 * 
	 * @param f
	 *            Form to which will the scores be appended
	 * @param level
	 *            mise database
	 */
	public void listRecords(Form f, int level) {
		try {
			openStore(level);

			// descending order
			RecordEnumeration re = store.enumerateRecords(null, this, true);
			try {
				while (re.hasNextElement()) {
					int recId = re.nextRecordId();

					ByteArrayInputStream bais = new ByteArrayInputStream(store
							.getRecord(recId));
					DataInputStream dis = new DataInputStream(bais);
					try {
						int score = dis.readInt();
						String name = dis.readUTF();

						String str = Integer.toString(score);

						// Pads short scores with dots: 5 becomes "5......", 45 becomes "45....",
						// 100 becomes "100..".
						if (str.length() < 2)
							str += "....";
						if (str.length() < 3)
							str += "..";
						f.append(str + ".." + name + "\n");
					} catch (EOFException e) {
						e.printStackTrace();
					}
				}
			} catch (RecordStoreException ex) {
				ex.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}

			store.closeRecordStore();
		} catch (RecordStoreException ex) {
			ex.printStackTrace();
		}
	}

	/* for gathering total points */

	private class Total {
		String name;
		int score, count;

		Total(String name, int score) {
			this.name = name;
			this.score = score;
			count = 1;
		}

		/**
		 * Equality uses the name only, so Vector.indexOf finds a pilot's running total.
		 */
		public boolean equals(final Object obj) // used for search via
												// Vector.indexOf
		{
			if (obj instanceof Total)
				if (((Total) obj).name.equals(this.name))
					return true;
				else
					return false;
			else {
				System.err.println("Srovnavan Result s necim jinym.");
				return false;
			}
		}
	}

	public void showTotals(Form f, int levels) {
		int i, j;
		Vector total = new Vector();

		try {
			for (i = 1; i <= levels; i++) {
				openStore(i);

				// descending order
				RecordEnumeration re = store.enumerateRecords(null, this, true);
				try {
					while (re.hasNextElement()) {
						int recId = re.nextRecordId();

						ByteArrayInputStream bais = new ByteArrayInputStream(store
								.getRecord(recId));
						DataInputStream dis = new DataInputStream(bais);
						try {
							int score = dis.readInt();
							String name = dis.readUTF();

							// A repeated name is replaced by a new Total holding the summed score
							// and count.
							Total a = new Total(name, score);
							int ix = total.indexOf(a);
							if (ix == -1)
								total.addElement(a);
							else {
								a.count += ((Total) total.elementAt(ix)).count;
								a.score += ((Total) total.elementAt(ix)).score;
								total.setElementAt(a, ix);
							}
						} catch (EOFException e) {
							System.err.println(e);
							e.printStackTrace();
						}
					}
				} catch (RecordStoreException ex) {
					System.err.println(ex);
					ex.printStackTrace();
				} catch (IOException e) {
					System.err.println(e);
					e.printStackTrace();
				}

				store.closeRecordStore();
			}
		} catch (RecordStoreException ex) {
			System.err.println(ex);
			ex.printStackTrace();
		}
		// sort
		for (i = 0; i < total.size(); i++) {
			for (j = 0; j < total.size(); j++) {
				Total a = (Total) total.elementAt(i);
				Total b = (Total) total.elementAt(j);
				if (a.score < b.score) {
					total.setElementAt(b, i);
					total.setElementAt(a, j);
				}
			}
		}

		Total c = null;
		for (i = total.size() - 1; i >= 0; i--) {
			c = (Total) total.elementAt(i);
			String str;
			// Averages over all levels, so unflown missions count as zero; 80 and 60 over 4 levels
			// shows 35.
			str = Integer.toString((c.score) / levels);
			if (str.length() < 2)
				str += "....";
			if (str.length() < 3)
				str += "..";

			f.append(str + ".." + c.name + "\n");

		}
		c = null;

		System.gc();
	}

	/**
	 * Deletes records and a whole recordstore
	 * 
	 * @param level
	 *            mise database
	 */
	public void deleteStore(int level) {
		try {
			// A store that does not exist is silently ignored.
			RecordStore.deleteRecordStore("mise" + level);
		} catch (RecordStoreNotFoundException ex) {

		} catch (RecordStoreException ex) {
			ex.printStackTrace();
		}
	}

}
