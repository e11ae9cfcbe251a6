/*
 * Native part of com.tordanor.smart.util.GenRandom: makes a new RF switch code from a key.
 *
 * Each function returns a 1024-byte buffer; byte 1023 holds the length of the frame at its start
 * (GenRandom.getRealBuffer). The frame is a send-RF packet as the gateway takes it:
 *   FF EE | D3 param addr sub lenH lenL data... | sum | EF FE
 * param: RF band in the high nibble (0 = 315 MHz, 1 = 433 MHz, as the study request and the gateway's
 * learned-code reply carry it); addr 0 (the sender patches it); sub 0; len = number of data bytes;
 * sum = the payload bytes (D3 .. last data byte) added, low 8 bits.
 * data: the RF code as a pulse-timing list, the same layout as a code the gateway learns:
 * durations in microseconds, 16 bits each, big-endian, alternating high and low, starting with
 * high: one sync pair, then one pair per key bit, most significant bit first.
 */
#include <jni.h>
#include <string.h>

struct timing {
	int bits;
	int syncHigh, syncLow;
	int zeroHigh, zeroLow;
	int oneHigh, oneLow;
};

/* timings (us) of this layout: sync pair, 0 pair, 1 pair */
/* EV1527: 24 key bits, unit 350 us */
static const struct timing EV1527 = {24, 350, 10850, 350, 1050, 1050, 350};
/* LIVOLO: the 21 low key bits (GenRandom sets bit 20) */
static const struct timing LIVOLO = {21, 520, 520, 140, 300, 300, 140};

static int putPair(unsigned char *p, int high, int low)
{
	p[0] = (unsigned char) (high >> 8);
	p[1] = (unsigned char) high;
	p[2] = (unsigned char) (low >> 8);
	p[3] = (unsigned char) low;
	return 4;
}

static jbyteArray makeCode(JNIEnv *env, const struct timing *t, int key, int band)
{
	unsigned char buf[1024];
	int n = 8, len, i;
	unsigned char sum = 0;

	memset(buf, 0, sizeof(buf));
	n += putPair(buf + n, t->syncHigh, t->syncLow);
	for (i = t->bits - 1; i >= 0; i--) {
		if ((key >> i) & 1)
			n += putPair(buf + n, t->oneHigh, t->oneLow);
		else
			n += putPair(buf + n, t->zeroHigh, t->zeroLow);
	}
	len = n - 8;
	buf[0] = 0xFF;
	buf[1] = 0xEE;
	buf[2] = 0xD3;
	buf[3] = (unsigned char) (band << 4);
	buf[4] = 0;
	buf[5] = 0;
	buf[6] = (unsigned char) (len >> 8);
	buf[7] = (unsigned char) len;
	for (i = 2; i < n; i++)
		sum += buf[i];
	buf[n++] = sum;
	buf[n++] = 0xEF;
	buf[n++] = 0xFE;
	buf[1023] = (unsigned char) n;

	jbyteArray out = (*env)->NewByteArray(env, 1024);
	if (out != NULL)
		(*env)->SetByteArrayRegion(env, out, 0, 1024, (const jbyte *) buf);
	return out;
}

JNIEXPORT jbyteArray JNICALL Java_com_tordanor_smart_util_GenRandom_gen001(JNIEnv *env, jclass cls, jint key)
{
	return makeCode(env, &LIVOLO, key, 1);
}

/* type: GenRandom.RF315M (1) or RF433M (2) */
JNIEXPORT jbyteArray JNICALL Java_com_tordanor_smart_util_GenRandom_gen002(JNIEnv *env, jclass cls, jint key, jbyte type)
{
	return makeCode(env, &EV1527, key, type == 2 ? 1 : 0);
}
